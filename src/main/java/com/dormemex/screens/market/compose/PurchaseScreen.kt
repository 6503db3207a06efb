/*
 * Builds the purchase screen from the market view model's observed state. It derives the bundle
 * name and price, draws a cropped background image and a padded constraint layout filled by
 * purchaseLayoutContent. It shows an alert dialog whenever the purchase result is neither UNKNOWN
 * nor USER_CANCELED. The dialog state is copied from the view state's purchase result each time
 * the screen recomposes. presentPurchaseResult maps a result to its message text.
 */
package com.dormemex.screens.market.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.dormemex.R
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.services.TrackService
import com.dormemex.themes.MainTheme
import com.dormemex.themes.OasisTheme

@Composable
fun PurchaseScreen(navController: NavHostController, viewModel: MarketViewModel, eq: Boolean) {
  val viewState = viewModel.viewState.observeAsState(MarketViewState())

  val interactionSource = remember { MutableInteractionSource() }
  val enabledButton = remember { mutableStateOf(true) }

  val openDialog = remember { mutableStateOf(MarketViewState.PurchaseResult.UNKNOWN) }
  // Runs on every recomposition of this function, so the dialog state follows the view state's
  // result.
  openDialog.value = viewState.value.purchaseResult

  val name = if (viewState.value.currentBundle != null) viewState.value.currentBundle!!.name else ""
  // With no current bundle, the name is empty and the price shows the fixed fallback text.
  var price = if (viewState.value.currentBundle != null) viewState.value.currentBundle!!.price else "0,00 $"

  // The equalizer purchase shows the equalizer bundle's price instead
  if (eq) {
    if (TrackService.eqBundle != null) {
      price = TrackService.eqBundle!!.price
    }
  }

  // The cast throws if the composition's context is not itself an Activity. The activity is passed
  // down with the other state to purchaseLayoutContent.
  val context = LocalContext.current as Activity

  MainTheme {
    Image(
        painter = painterResource(id = OasisTheme.images.mainBackground),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
    )

    ConstraintLayout(Modifier.padding(start = 37.dp, end = 37.dp)) {
      purchaseLayoutContent(
          interactionSource, eq, name, price, enabledButton, navController,
          viewState, openDialog, context, viewModel
      )
    }

    // A user cancel produces no dialog, so the screen simply stays as it is. Any other known
    // result, such as PURCHASED, opens the dialog.
    if (openDialog.value != MarketViewState.PurchaseResult.UNKNOWN &&
        openDialog.value != MarketViewState.PurchaseResult.USER_CANCELED) {
      AlertDialog(
          onDismissRequest = { dismissPurchaseDialog(viewState, openDialog, navController) },
          confirmButton = { purchaseDialogConfirm(viewState, openDialog, navController) },
          dismissButton = { purchaseDialogMessage(openDialog) },
          backgroundColor = OasisTheme.colors.background
      )
    }
  }
}

@Composable
fun presentPurchaseResult(result: MarketViewState.PurchaseResult): String = when (result) {
  MarketViewState.PurchaseResult.PURCHASED -> {
    stringResource(R.string.success_purchase)
  }
  MarketViewState.PurchaseResult.NOT_PURCHASED_BEFORE -> {
    stringResource(R.string.not_purchased_before)
  }
  else -> stringResource(R.string.fail_purchase)
}

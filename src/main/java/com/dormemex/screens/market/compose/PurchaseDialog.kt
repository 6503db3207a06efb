/*
 * Provides the pieces of the purchase result dialog: a message for the result held in openDialog,
 * and an OK button whose click runs dismissPurchaseDialog. Dismissing resets both the view state's
 * purchaseResult and openDialog to UNKNOWN.
 */
package com.dormemex.screens.market.compose

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavHostController
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.themes.OasisTheme

/**
 * Closes the result dialog. PurchaseScreen reads the result from the view state on every
 * recomposition, so it is cleared there as well. A purchase leaves the purchase screen.
 */
fun dismissPurchaseDialog(
    viewState: State<MarketViewState>,
    openDialog: MutableState<MarketViewState.PurchaseResult>,
    navController: NavHostController
) {
    // Checked before the resets below, because after them openDialog no longer says PURCHASED and
    // the screen would not be popped.
    if (openDialog.value == MarketViewState.PurchaseResult.PURCHASED) {
        // Only a PURCHASED result leaves the screen; any other result keeps the user on it after
        // the dialog closes.
        navController.popBackStack()
    }
    // Also cleared in the view state; otherwise the next recomposition of PurchaseScreen would
    // read the old result again.
    viewState.value.purchaseResult = MarketViewState.PurchaseResult.UNKNOWN
    openDialog.value = MarketViewState.PurchaseResult.UNKNOWN
}

@Composable
fun purchaseDialogConfirm(
    viewState: State<MarketViewState>,
    openDialog: MutableState<MarketViewState.PurchaseResult>,
    navController: NavHostController
) {
    Button(
        onClick = { dismissPurchaseDialog(viewState, openDialog, navController) },
        colors = ButtonDefaults.buttonColors(backgroundColor = OasisTheme.colors.primaryText),
        content = PurchaseScreenTexts.okText
    )
}

/**
 * The dialog's message: the result of the purchase or the restore.
 */
@Composable
fun purchaseDialogMessage(openDialog: MutableState<MarketViewState.PurchaseResult>) {
    // The text is taken from openDialog's value at composition, so it changes whenever that
    // MutableState changes.
    Text(
        text = presentPurchaseResult(openDialog.value),
        color = OasisTheme.colors.primaryText,
        fontSize = OasisTheme.fontSizes.large,
        textAlign = TextAlign.Center,
        style = OasisTheme.typography.body
    )
}

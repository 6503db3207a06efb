/*
 * Fills a ConstraintLayout scope for the purchase screen. It creates eight references in one
 * createRefs call, then hands them, with the screen's data and callbacks, to
 * PurchaseScreenConstraintContent, which it invokes at once.
 */
package com.dormemex.screens.market.compose

import android.app.Activity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel

/**
 * Creates the purchase screen's references in this scope and lays it out with
 * PurchaseScreenConstraintContent.
 */
@Composable
fun ConstraintLayoutScope.purchaseLayoutContent(
    interactionSource: MutableInteractionSource,
    eq: Boolean,
    name: String,
    price: String,
    enabledButton: MutableState<Boolean>,
    navController: NavHostController,
    viewState: State<MarketViewState>,
    openDialog: MutableState<MarketViewState.PurchaseResult>,
    activity: Activity,
    viewModel: MarketViewModel
) {
    // The eight references are fresh and interchangeable until they are constrained. What binds
    // each one to a part of the screen is the position it is passed in the call below.
    val (close, text, nameRef, eqRow, loader, priceRef, proceed, restore) = createRefs()

    // ConstraintLayout compares the helpers around its content itself, so nothing is left to do
    PurchaseScreenConstraintContent(this, {}, close, interactionSource, text, eq, nameRef, eqRow, name, loader, 0, priceRef, price, proceed, restore, enabledButton, navController, viewState, openDialog, activity, viewModel, 0).invoke()
}

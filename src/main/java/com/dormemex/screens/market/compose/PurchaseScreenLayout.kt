/*
 * Composable entry point for the purchase screen. It holds the layout references, the display
 * values and the shared state in its fields. When invoked, it opens a ConstraintLayout and passes
 * all of these values to PurchaseScreenConstraintContent, which does the actual placement inside
 * that layout's scope.
 */
package com.dormemex.screens.market.compose

import android.app.Activity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel

/**
 * The ConstrainedLayoutReference fields are taken as arguments, not created here. The same
 * references must therefore be the ones the content constrains against.
 */
class PurchaseScreenLayout(
    val close:ConstrainedLayoutReference,
    val interactionSource:MutableInteractionSource,
    val text:ConstrainedLayoutReference,
    val eq:Boolean,
    val name:ConstrainedLayoutReference,
    val eqRow:ConstrainedLayoutReference,
    val bundleName: String,
    val loader:ConstrainedLayoutReference,
    val dirty:Int,
    val price:ConstrainedLayoutReference,
    val bundlePrice:String,
    val proceed:ConstrainedLayoutReference,
    val restore:ConstrainedLayoutReference,
    val enabled:MutableState<Boolean>,
    val navController:NavHostController,
    val viewState:State<MarketViewState>,
    val openDialog:MutableState<MarketViewState.PurchaseResult>,
    val activity:Activity,
    val viewModel:MarketViewModel
) {
    @Composable
    operator fun invoke() {
        // A bare Modifier is used, so no size, padding or other modifier is set on the layout
        // itself.
        ConstraintLayout(
            modifier = Modifier
        ) {
            // Passes this ConstraintLayout scope and every field, in constructor order, along with
            // an empty lambda and a trailing 0. The call then runs the content at once inside the
            // layout block.
            PurchaseScreenConstraintContent(this,{},close,interactionSource,text,eq,name,eqRow, bundleName,loader,dirty,price,bundlePrice,proceed,restore,enabled,navController,viewState,openDialog,activity,viewModel,0).invoke()
        }
    }
}

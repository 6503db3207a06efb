/*
 * Click handler for the purchase button. When the user is not Pro, it sends a purchase event to
 * the view model for either the equalizer bundle or the screen's current bundle. Otherwise it sets
 * the dialog state to PURCHASED.
 */
package com.dormemex.screens.market.compose

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dormemex.screens.market.models.MarketEvent
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.services.TrackService

class PurchaseClick(private val fromEqualizer: Boolean,
                    private val viewState: State<MarketViewState>,
                    private val openDialog: MutableState<MarketViewState.PurchaseResult>,
                    private val activity: Activity,
                    private val viewModel: MarketViewModel) : () -> Unit {
  override fun invoke() {
    if(!TrackService.isPro){
      if(fromEqualizer){
        // A null bundle makes the click a no-op, so no event is sent.
        if (TrackService.eqBundle != null) {
          viewModel.obtainEvent(MarketEvent.OnPurchase(activity, TrackService.eqBundle!!))
        }
      } else {
        if (viewState.value.currentBundle != null) {
          viewModel.obtainEvent(MarketEvent.OnPurchase(activity, viewState.value.currentBundle!!))
        }
      }
    } else {
      openDialog.value = MarketViewState.PurchaseResult.PURCHASED
    }
  }
}

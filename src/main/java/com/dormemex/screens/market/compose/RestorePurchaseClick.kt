/*
 * Click handler that sends the view model a restore-purchase event carrying an empty string
 * argument.
 */
package com.dormemex.screens.market.compose

import com.dormemex.screens.market.models.MarketEvent
import com.dormemex.screens.market.views.MarketViewModel

class RestorePurchaseClick(val viewModel:MarketViewModel):()->Unit {
    override fun invoke() {
        viewModel.obtainEvent(MarketEvent.OnRestorePurchase(""))
    }
}

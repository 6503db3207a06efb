/*
 * Holds the market view model that billing results are reported to.
 */
package com.dormemex.services

import com.dormemex.screens.market.views.MarketViewModel

object BillingStateService {
    lateinit var viewModel: MarketViewModel

    fun init(): BillingStateService {
        return this
    }
}

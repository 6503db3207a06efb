/*
 * Click handler that turns the shared enabled state off and then pops the navigation back stack,
 * leaving the current destination.
 */
package com.dormemex.screens.market.compose

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class DismissPurchaseClick(val navController:NavHostController,val enabledDelegate:MutableState<Boolean>):()->Unit {
    override fun invoke() {
        enabledDelegate.value = false
        navController.popBackStack()
    }
}

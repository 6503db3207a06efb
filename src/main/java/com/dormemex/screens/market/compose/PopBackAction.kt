/*
 * Click handler that disables the back button through the shared flag, then pops the navigation
 * back stack.
 */
package com.dormemex.screens.market.compose

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class PopBackAction(private val navController: NavHostController, private val enabled: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        enabled.value = false
        navController.popBackStack()
    }
}

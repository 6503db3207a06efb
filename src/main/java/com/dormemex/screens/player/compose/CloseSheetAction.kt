/*
 * Closes the current destination as a no-argument click handler. It first sets the shared enabled
 * state to false, then pops the navigation back stack.
 */
package com.dormemex.screens.player.compose

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class CloseSheetAction(private val navController: NavHostController, private val enabledState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before popping, so anything observing this state already reads false
        // while the screen leaves.
        setEnabledState(enabledState = enabledState, enabled = false)
        navController.popBackStack()
    }

    private fun setEnabledState(enabledState: MutableState<Boolean>, enabled: Boolean) {
        enabledState.value = enabled
    }
}

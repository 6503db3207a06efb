/*
 * Back-button click handler: sets the shared enabled state false, disabling the top-bar buttons on
 * recomposition, then pops one back-stack entry.
 */
package com.dormemex.screens.about

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class DismissAndPop(
    private val navController: NavHostController,
    private val enabled: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {

        enabled.value = false

        // Go back on the nav back stack.
        navController.popBackStack()
    }

}

/*
 * Click handler that clears the shared enabled flag before popping the navigation back stack, so
 * the control using it stops accepting clicks.
 */
package com.dormemex.screens.equalizer.compose

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class PopBackAction(private val navController: NavHostController, private val enabled: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        enabled.value = false
        navController.popBackStack()
    }
}

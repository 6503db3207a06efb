/*
 * Click handler that pops the navigation back stack once per call.
 */
package com.dormemex.screens.player.compose

import androidx.navigation.NavHostController

class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

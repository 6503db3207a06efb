/*
 * Function object that navigates the NavHostController to the "info_screen" route when invoked.
 */
package com.dormemex.screens.main.compose

import androidx.navigation.NavHostController

internal class InfoNavigation(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("info_screen")
    }
}

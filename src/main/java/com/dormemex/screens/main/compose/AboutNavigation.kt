/*
 * Function object that navigates the NavHostController to the "about_screen" route when invoked.
 */
package com.dormemex.screens.main.compose

import androidx.navigation.NavHostController

internal class AboutNavigation(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("about_screen")
    }
}

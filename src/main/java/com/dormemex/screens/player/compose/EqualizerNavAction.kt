/*
 * Chooses a navigation route on click.
 */
package com.dormemex.screens.player.compose

import androidx.navigation.NavHostController
import com.dormemex.services.TrackService

class EqualizerNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // The flag is read on every call: true opens equalizer_screen, and false opens
        // purchase_eq_screen.
        if (TrackService.eqAvailable) {
            navController.navigate("equalizer_screen")
        }
        else {
            navController.navigate("purchase_eq_screen")
        }
    }

}

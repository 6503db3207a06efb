/*
 * Closes the information screen by setting the shared isClickable state to false and then popping
 * the navigation back stack.
 */
package com.dormemex.screens.introduction

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class CloseInfoAction(
        private val navController: NavHostController,
        private val isClickable: MutableState<Boolean>,
    ) : () -> Unit {

        override operator fun invoke() {
            // Cleared first so the icon, whose clickable is enabled by this state, takes no second
            // tap that would pop again.
            isClickable.value = false
            navController.popBackStack()
        }
    }

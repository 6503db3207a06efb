/*
 * Toggles a bottom sheet and serves as a no-argument click handler. Each call launches a coroutine
 * that expands the sheet when it is collapsed and collapses it in any other state.
 */
package com.dormemex.screens.player.compose

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetToggleAction(private val coroutineScope: CoroutineScope, private val bottomSheetScaffoldState: BottomSheetScaffoldState) : () -> Unit {
    override fun invoke() {
        // expand and collapse are suspending animations, so they run in the supplied scope instead
        // of blocking the caller.
        coroutineScope.launch {
            if (bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                bottomSheetScaffoldState.bottomSheetState.expand()
            }
            else {
                bottomSheetScaffoldState.bottomSheetState.collapse()
            }
        }
    }
}

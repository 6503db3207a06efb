/*
 * Lays out the whole player screen in a full-size ConstraintLayout through
 * PlayerConstraintContent, passing state, navigation, the sheet state and the details flag through
 * unchanged. toggleDetails returns a click callback. The callback flips showDetails at once,
 * turning true to false or false to true, then launches collapse in coroutineScope, because
 * collapse is a suspending call. The flip is therefore visible before the sheet finishes
 * collapsing.
 */
package com.dormemex.screens.player.compose

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The player's content, laid out by PlayerConstraintContent. ConstraintLayout itself re-measures
 * when helpers change, so the content's own callback has nothing left to do.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun PlayerScreenBody(
    interactionSource: MutableInteractionSource,
    viewState: State<PlayerViewState>,
    viewModel: PlayerViewModel,
    enabled: MutableState<Boolean>,
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
    showDetails: MutableState<Boolean>,
    context: Context
) {
    // fillMaxSize gives the constraints the whole available area to place against.
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // This scope is passed in as the receiver the content lays itself out in, and {} fills its
        // helper-change callback.
        PlayerConstraintContent(
            this, {}, interactionSource, viewState, viewModel, enabled, navController,
            coroutineScope, bottomSheetScaffoldState, showDetails, context
        )
    }
}

/**
 * Shows the details in place of the cover, or the cover again, and collapses the volume sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun toggleDetails(
    coroutineScope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
    showDetails: MutableState<Boolean>
): () -> Unit = {
    showDetails.value = !showDetails.value
    coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
}

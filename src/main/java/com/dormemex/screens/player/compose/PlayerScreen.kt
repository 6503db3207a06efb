/*
 * Builds the player screen: a faded image of the current track sits behind a bottom sheet
 * scaffold, whose sheet shows OverlayDialog for that track and whose content is PlayerScreenBody.
 * The view state, flags, interaction source, coroutine scope and sheet state are all remembered
 * here and passed down to PlayerScreenBody. A click anywhere on the scaffold collapses the sheet.
 */
package com.dormemex.screens.player.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.dormemex.screens.general.BackgroundImage
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.themes.MainTheme
import com.dormemex.themes.OasisTheme

import kotlinx.coroutines.launch

/**
 * @param navController Provides the navigation framework for displaying screens and their destinations.
 * @param viewModel The viewModel for the PlayerScreen
 * Creates the PlayerScreen that displays information on the current track plus controls for navigating and
 * playing tracks.
 */
@ExperimentalMaterialApi
@Composable
fun PlayerScreen(
    navController: NavHostController,
    viewModel: PlayerViewModel
) {
    val context = LocalContext.current
    // Until the LiveData emits, the screen draws with a default PlayerViewState, and each later
    // emission triggers recomposition.
    val viewState = viewModel.viewState.observeAsState(PlayerViewState())
    // Both this flag and enabled survive recomposition and are handed to PlayerScreenBody as
    // mutable state it can change.
    val showDetails = remember { mutableStateOf(false) }
    // Shared between the click modifier, which collapses the sheet, and PlayerScreenBody, which
    // receives the same instance.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    // The same source drives the scaffold click and is passed to PlayerScreenBody; with indication
    // null the scaffold click shows no ripple.
    val source = remember { MutableInteractionSource() }
    val enabled = remember { mutableStateOf(true) }

    MainTheme {
        BackgroundImage(
            modifier = Modifier.fillMaxSize(),
            track = viewState.value.currentTrack,
            alpha = 0.3f
        )

        // A peek height of 0 dp hides the sheet completely while it is collapsed.
        BottomSheetScaffold(
            sheetContent = {
                OverlayDialog(
                    track = viewState.value.currentTrack,
                    viewModel = viewModel
                )
            },
            modifier = Modifier.clickable(interactionSource = source, indication = null) {
                // lambda to collapse on full click
                coroutineScope.launch {
                    // collapse suspends while it animates, so it runs in the scope remembered for
                    // this composition.
                    bottomSheetScaffoldState.bottomSheetState.collapse()
                }
            },
            scaffoldState = bottomSheetScaffoldState,
            sheetGesturesEnabled = true,
            sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
            sheetPeekHeight = 0.dp,
            backgroundColor = OasisTheme.colors.background.copy(alpha = 0.6f),
        ) {
            // The arguments are positional, so their order must match PlayerScreenBody's parameter
            // list.
            PlayerScreenBody(
                source,
                viewState,
                viewModel,
                enabled,
                navController,
                coroutineScope,
                bottomSheetScaffoldState,
                showDetails,
                context
            )
        }
    }
}

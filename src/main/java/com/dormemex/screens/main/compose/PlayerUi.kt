/*
 * Stacks the player bar and the bundle names in one column. The bar appears only while
 * countCurrent is not 0. Each bundle name is a text that, when tapped, stores the bundle as the
 * market's current bundle and navigates to add_sounds_screen.
 */
package com.dormemex.screens.main.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dormemex.models.TrackBundle
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.compose.PlayerBar
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.themes.OasisTheme

/**
 * The main screen's top part, below the 48dp logo row: the player bar once a track is current, and
 * a row per bundle offered; a tap on a bundle makes it the market's current bundle and opens the
 * market.
 */
@Composable
fun PlayerUi(
    modifier: Modifier,
    viewState: PlayerViewState,
    playerViewModel: PlayerViewModel,
    trackBundles: ArrayList<TrackBundle>,
    marketViewModel: MarketViewModel,
    navController: NavHostController
) {
    // One interaction source is shared by every bundle text. With indication set to null, taps
    // draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier = modifier.padding(top = 48.dp)) {
        // When countCurrent is 0, the bar is left out of the column entirely, and the bundle names
        // move up to the column's top.
        if (viewState.countCurrent != 0) {
            // PlayerBar takes a State, so rememberUpdatedState wraps the plain value in a State
            // that always holds the latest viewState passed in.
            PlayerBar(navController, playerViewModel, rememberUpdatedState(viewState), Modifier)
        }
        trackBundles.forEach { bundle ->
            Text(
                text = bundle.name,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The safe call skips the assignment while the LiveData has no value yet.
                        // Otherwise the bundle is set on the state object already held, without
                        // posting a new value.
                        marketViewModel.viewState.value?.currentBundle = bundle
                        // Navigation comes after the write, so the destination finds currentBundle
                        // already set when it reads the state.
                        navController.navigate("add_sounds_screen")
                    },
                color = OasisTheme.colors.primaryText,
                fontSize = OasisTheme.fontSizes.large,
                style = OasisTheme.typography.semibold
            )
        }
    }
}

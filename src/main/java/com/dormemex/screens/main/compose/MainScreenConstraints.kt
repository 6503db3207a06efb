/*
 * Lays out the main screen inside a caller-supplied ConstraintLayoutScope: a full-size background,
 * a header with the logo on the left and tappable about and info icons on the right, a track
 * bundle list beneath the header, and a player bar shown only while the player state's
 * countCurrent is nonzero. Each call resets the scope and creates fresh refs. The helpers hash is
 * compared before and after layout, so the caller's onHelpersChanged runs only when helper state
 * changed. The file-level suppression lets the code use scope members that are not normally
 * visible outside the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dormemex.screens.main.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController

import com.dormemex.models.Track
import com.dormemex.models.TrackBundle
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.compose.PlayerBar
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.themes.OasisTheme

@Composable
fun MainScreenConstraints(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    interactionSource: MutableInteractionSource,
    viewState: State<PlayerViewState>,
    listState: LazyListState,
    navController: NavHostController,
    mainViewModel: PlayerViewModel,
    trackBundles: ArrayList<TrackBundle>,
    tracks: MutableState<List<Track>>,
    marketViewModel: MarketViewModel
) {
    with(scope) {
        // Captured before reset() so the check at the end can tell whether this pass changed the
        // scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the previous composition registered in the scope, so createRefs below starts
        // from a clean scope on every recomposition.
        reset()

        val (logo,
            about,
            info,
            list,
            player) = createRefs()

        // With no constraints it sits at the parent's origin and fills the parent; being the first
        // child, it is drawn beneath every later child.
        Image(
            painterResource(OasisTheme.images.mainBackground),
            null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Image(
            painterResource(OasisTheme.images.companyLogo),
            null,
            modifier = Modifier
                .padding(start = 25.dp, top = 60.dp)
                .constrainAs(logo) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
        )

        Image(
            painterResource(OasisTheme.images.about),
            null,
            modifier = Modifier
                .padding(top = 60.dp, end = 15.dp)
                .constrainAs(about) {
                    // The icon is centred on the logo's vertical span and placed just left of the
                    // info icon, so the two icons form a row at the right edge.
                    top.linkTo(logo.top)
                    end.linkTo(info.start)
                    bottom.linkTo(logo.bottom)
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = AboutNavigation(navController)
                )
        )

        Image(
            painterResource(OasisTheme.images.info),
            null,
            modifier = Modifier
                .padding(top = 60.dp, end = 25.dp)
                .constrainAs(info) {
                    top.linkTo(logo.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(logo.bottom)
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = InfoNavigation(navController)
                )
        )

        // Linked to all four parent edges with fillToConstraints, the list takes the whole parent,
        // and the padding applied after constrainAs keeps items 125dp below the top so they clear
        // the header. When countCurrent is 0 the bottom padding is 0dp; for any other value, such
        // as 2, it is 85dp, which leaves room for the player bar.
        LazyColumn(
            modifier = Modifier
                .constrainAs(list) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }.padding(
                    top = 125.dp,
                    bottom = if (viewState.value.countCurrent != 0) 85.dp else 0.dp
                ),
            state = listState
        ) {
            drawTrackBundlesContent(trackBundles, viewState, mainViewModel, tracks, marketViewModel, navController)
        }

        // Same test as the list's bottom padding, so the bar and the space reserved for it always
        // appear together.
        if (viewState.value.countCurrent != 0) {
            PlayerBar(
                navController = navController,
                viewModel = mainViewModel,
                viewState = viewState,
                modifier = Modifier.constrainAs(player) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
            )
        }
        // An unchanged hash skips the callback, so the caller is notified only when helper state
        // actually changed.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}

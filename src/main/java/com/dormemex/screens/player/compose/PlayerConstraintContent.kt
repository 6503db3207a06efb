/*
 * Lays out the player screen inside a ConstraintLayoutScope that the caller supplies. The children
 * are a close arrow, the track title, a details toggle, artwork or detail text, a slider,
 * transport buttons, a like button, list and equalizer buttons and, in the petPro build, a paw
 * button. Each shown value is read at composition time from the PlayerViewState, the showDetails
 * and enabled states, or TrackService. Each tap is handed to an action object built from the view
 * model, the nav controller, the sheet state or the coroutine scope. The pass saves the scope's
 * helper hash, resets the scope, declares every child and then compares the hash. The suppression
 * lets the file reach ConstraintLayoutScope members outside their usual visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dormemex.screens.player.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import com.dormemex.BuildConfig
import com.dormemex.screens.main.compose.TrackImage
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.TrackService
import com.dormemex.themes.OasisTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Fills the given scope instead of creating its own layout, so the caller owns the
 * ConstraintLayout and its measuring, and onHelpersChanged is the caller's hook for the hash check
 * at the end. One interactionSource is shared by every clickable child, and each sets indication
 * to null, so taps show no ripple.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun PlayerConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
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
    // Read before reset because reset starts the scope over. The saved value is the previous
    // pass's hash, which the check at the end compares against.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()

    with (scope) {
        // All fourteen refs are created on every pass, even when details, track or paw are not
        // composed. track and details take turns in the same slot.
        val (arrow, title, description, details, track, slider, airPlay, previous, play, next, like, list, eq, paw) = createRefs()

        // Only the arrow is gated by enabled, and CloseSheetAction receives the same state.
        Image(
            painter = painterResource(id = OasisTheme.images.arrow),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = arrow) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                .padding(start = 35.dp, top = 70.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled.value,
                    onClick = CloseSheetAction(navController, enabled)
                )
        )
        Text(modifier = Modifier
            .constrainAs(ref = title) {
                // Linking both start and end to the parent centers the title horizontally. The
                // 101dp and 100dp side padding keeps the text in a centered band between the
                // corner icons, and long names are cut to two lines with an ellipsis.
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
            }
            .padding(start = 101.dp, top = 58.dp, end = 100.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            textAlign = TextAlign.Center,
            style = OasisTheme.typography.body,
            text = viewState.value.currentTrack.name,
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.xxLarge
        )

        // Shows descriptionOff while details are visible and description otherwise, so the icon
        // follows the same showDetails state that toggleDetails receives.
        Image(
            painter = if (showDetails.value) painterResource(id = OasisTheme.images.descriptionOff)
                        else painterResource(id = OasisTheme.images.description),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = description) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .padding(start = 0.dp, top = 58.dp, end = 35.dp, bottom = 25.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = toggleDetails(coroutineScope, bottomSheetScaffoldState, showDetails)
                )
        )

        // Artwork and detail text use identical constraints and padding (159dp top, 328dp bottom).
        // Toggling showDetails therefore swaps one for the other in the same area, and no other
        // child links to either, so nothing else moves.
        if (!showDetails.value) {
            TrackImage(modifier = Modifier
                .constrainAs(ref = track) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .fillMaxSize()
                .padding(start = 25.dp, top = 159.dp, end = 25.dp, bottom = 328.dp),
                track = viewState.value.currentTrack
            )
        } else {
            Column(
                modifier = Modifier
                    .constrainAs(ref = details) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .fillMaxSize()
                    .padding(start = 25.dp, top = 159.dp, end = 25.dp, bottom = 328.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = viewState.value.currentTrack.detail,
                    color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.large,
                    textAlign = TextAlign.Center,
                    style = OasisTheme.typography.body
                )
            }
        }

        PlayerSlider(
            modifier = Modifier
                .constrainAs(ref = slider) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The slider hangs from the play button's top edge rather than from the
                    // artwork, so its height follows the transport row, which is built upward from
                    // the parent bottom.
                    bottom.linkTo(play.top)
                }
                .fillMaxWidth()
                .padding(start = 25.dp, top = 61.dp, end = 25.dp, bottom = 15.dp),
            viewModel = viewModel
        )

        // AirPlay icon keeps its place in the layout but is fully transparent
        Image(
            painter = painterResource(id = OasisTheme.images.airPlay),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = airPlay) {
                    start.linkTo(parent.start)
                    // Linking both top and bottom to play centers this icon vertically on the play
                    // button.
                    bottom.linkTo(play.bottom)
                    top.linkTo(play.top)
                }
                .alpha(0.0f)
                .padding(start = 30.dp, bottom = 53.dp)
        )

        Image(
            painter = painterResource(id = OasisTheme.images.prev),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = previous) {
                    // previous sits between parent start and play start, so it is centered in the
                    // left gap. Vertically it is centered in the span from play's top down to the
                    // parent bottom, and its 53dp bottom padding counts as part of its size.
                    end.linkTo(play.start)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    top.linkTo(play.top)
                }
                .padding(start = 0.dp, top = 0.dp, end = 25.dp, bottom = 53.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = TrackPrevAction(viewModel, viewState, context)
                )
        )

        // Shows pauseCircle while isPlay is true and playCircle otherwise. PlayClickAction
        // receives the same viewState.
        Image(
            painter = if (viewState.value.isPlay) painterResource(id = OasisTheme.images.pauseCircle)
                        else painterResource(id = OasisTheme.images.playCircle),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = play) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                    // The button is centered horizontally and sits on top of the list icon, so the
                    // bottom row decides how high the play button lands.
                    bottom.linkTo(list.top)
                }
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 53.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = PlayClickAction(viewModel, viewState, context)
                )
        )

        Image(
            painter = painterResource(id = OasisTheme.images.next),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = next) {
                    // Mirrors previous: next is centered in the gap between play's end and the
                    // parent end.
                    start.linkTo(play.end)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    top.linkTo(play.top)
                }
                .padding(start = 25.dp, top = 0.dp, end = 0.dp, bottom = 53.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = TrackNextAction(viewModel, viewState, context)
                )
        )

        // The filled like icon is chosen when TrackService.favorites contains the current track.
        // That check reads the service directly, not viewState.
        Image(
            painter = if (TrackService.favorites.contains(viewState.value.currentTrack)) painterResource(id = OasisTheme.images.like)
                        else painterResource(id = OasisTheme.images.likeEmpty),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = like) {
                    // Only the end is anchored, so the button sits 30dp of padding in from the
                    // right edge instead of being centered in a gap like next.
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    top.linkTo(play.top)
                }
                .padding(start = 0.dp, top = 0.dp, end = 30.dp, bottom = 53.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = FavoriteAction(viewModel, viewState)
                )
        )

        Image(
            painter = painterResource(id = OasisTheme.images.list),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = list) {
                    start.linkTo(parent.start)
                    // list and eq link to each other in both directions, which ConstraintLayout
                    // treats as a horizontal chain that spreads the bottom row across the width.
                    // list is anchored to the parent bottom, and eq and paw align their bottoms to
                    // it.
                    end.linkTo(eq.start)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 61.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = PopBackStackAction(navController)
                )
        )

        // Shows equalizer when TrackService.eqAvailable is true and eqLock otherwise, and the
        // click goes to EqualizerNavAction in both cases. Here clickable comes before padding, so
        // the 61dp bottom padding is inside the touch area, unlike the other icons.
        Image(
            painter = if (TrackService.eqAvailable) painterResource(id = OasisTheme.images.equalizer)
                        else painterResource(id = OasisTheme.images.eqLock),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(ref = eq) {
                    start.linkTo(list.end)
                    // Example: with APPLICATION_ID com.dormemex.petPro, the row is list, eq, paw,
                    // and eq ends at paw's start. In any other build, eq ends at the parent and
                    // paw is never composed.
                    end.linkTo(if (BuildConfig.APPLICATION_ID == "com.dormemex.petPro") paw.start else parent.end)
                    bottom.linkTo(list.bottom)
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = EqualizerNavAction(navController)
                )
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 61.dp)
        )

        // This condition matches the one on eq's end link, so eq links to paw only in the build
        // where paw is placed.
        if (BuildConfig.APPLICATION_ID == "com.dormemex.petPro") {
            Image(
                painter = painterResource(id = OasisTheme.images.paw),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(ref = paw) {
                        // Linking back to eq.end closes the three-item chain, and aligning its
                        // bottom to eq keeps the bottom-row icons on one bottom edge.
                        start.linkTo(eq.end)
                        end.linkTo(parent.end)
                        bottom.linkTo(eq.bottom)
                    }
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 61.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = BottomSheetToggleAction(coroutineScope, bottomSheetScaffoldState)
                    )
            )
        }
    }

    // Let the layout know that helper constraints changed during this composition
    if (scope.helpersHashCode != helpersHashCode) {
        // Runs only after every child has registered its constraints, so the new hash covers the
        // whole pass.
        onHelpersChanged()
    }
}

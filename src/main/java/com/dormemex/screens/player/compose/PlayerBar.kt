/*
 * Draws an 85 dp playback bar with a vertical gradient, and tapping anywhere on it navigates to
 * the "player_screen" route. A like icon, the current track's name and a play/pause icon are laid
 * out left to right, all read from viewState. Like and play taps send PlayerEvent objects to the
 * view model. A play tap also starts ReviewService when viewState reports not playing at that
 * moment. All three click handlers share one interaction source and show no ripple.
 */
package com.dormemex.screens.player.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.ReviewService
import com.dormemex.services.TrackService
import com.dormemex.themes.OasisTheme

@Composable
fun PlayerBar(
    navController: NavHostController,
    viewModel: PlayerViewModel,
    viewState: State<PlayerViewState>,
    modifier: Modifier
) {
    // remember keeps the same interaction source across recompositions, so the three clickables
    // keep sharing one instance.
    val interactionSource = remember { MutableInteractionSource() }
    // This sits in the composable body rather than in an effect, so it runs on every recomposition
    // of the bar, not just the first.
    viewModel.refreshState()

    // Read here because onClick lambdas are not composable and cannot read LocalContext
    // themselves.
    val context = LocalContext.current

    ConstraintLayout(
        modifier = modifier
            .height(85.dp)
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        OasisTheme.colors.splashStart,
                        OasisTheme.colors.splashEnd
                    )
                )
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = {
                    navController.navigate("player_screen")
                }
            )
    ) {
        // The title is linked to like.end and pause.start, so all three refs must exist before any
        // constrainAs block runs.
        val (like, title, pause) = createRefs()
        // Favorite status is checked during composition, so the icon only changes when PlayerBar
        // recomposes after the favorites collection changes.
        Image(
            painter = if (
                TrackService.favorites.contains(viewState.value.currentTrack)
            ) painterResource(OasisTheme.images.like)
            else painterResource(OasisTheme.images.likeEmpty),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(like) {
                    // Linking both top and bottom to the parent centres the icon vertically.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 35.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = {
                        viewModel.obtainEvent(
                            PlayerEvent.OnChangeFavorite(
                                viewState.value.currentTrack
                            )
                        )
                    }
                )
        )
        // Stretched between the two icons and centred, so long names sit in whatever width the
        // icons leave.
        Text(
            text = viewState.value.currentTrack.name,
            modifier = Modifier.constrainAs(title) {
                start.linkTo(like.end)
                top.linkTo(parent.top)
                end.linkTo(pause.start)
                bottom.linkTo(parent.bottom)
            },
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.large,
            textAlign = TextAlign.Center,
            style = OasisTheme.typography.body
        )
        // Shows pause while playing and play otherwise, so the icon names the action a tap will
        // take.
        Image(
            painter = if (viewState.value.isPlay) {
                painterResource(OasisTheme.images.pause)
            } else {
                painterResource(OasisTheme.images.play)
            },
            contentDescription = null,
            modifier = Modifier
                .constrainAs(pause) {
                    // Mirrors the like icon, with padding applied before clickable so the 35 dp
                    // margin is not tappable.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .padding(end = 35.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = {
                        viewModel
                            .obtainEvent(PlayerEvent.OnPlayClick())
                        if (!viewState.value.isPlay) {
                            // isPlay is read after obtainEvent has been called, so this branch
                            // depends on whatever state the view model exposes right after
                            // handling the click.
                            ReviewService.startReviewFlow(context)
                        }
                    }
                )
        )
    }
}

/*
 * Draws a fixed-height panel with three volume sliders for cat purring, heartbeat and overall
 * volume, layered over a faded image of the given track. Each slider keeps its own Compose state,
 * seeded from TrackService on first composition. Dragging a slider updates that state and sends
 * the value to PlayerViewModel through obtainEvent as a PlayerEvent. After every composition, the
 * SideEffect copies TrackService's current values back into the states, so the positions shown
 * follow whatever the service holds at that point.
 */
package com.dormemex.screens.player.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dormemex.models.Track
import com.dormemex.screens.general.BackgroundImage
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.TrackService
import com.dormemex.themes.OasisTheme

/**
 * The track is used only to pick the background image. Every slider change goes to viewModel, and
 * this composable never writes TrackService directly.
 */
@Composable
fun OverlayDialog(track: Track, viewModel: PlayerViewModel) {
    // remember keeps this state across recompositions, so TrackService is read here only on first
    // composition; later refreshes come from the SideEffect below.
    var purringVolume by remember {
        mutableStateOf(TrackService.catPurringVolume)
    }

    var heartbeatVolume by remember {
        mutableStateOf(TrackService.heartbeatVolume)
    }

    var volume by remember {
        mutableStateOf(TrackService.volume)
    }

    // Re-read the service's current volumes after every composition
    SideEffect {
        // SideEffect runs after each successful composition, including the one caused by a drag. A
        // value set in onValueChange is therefore replaced by the service value once the frame
        // commits.
        purringVolume = TrackService.catPurringVolume
        heartbeatVolume = TrackService.heartbeatVolume
        volume = TrackService.volume
    }

    // The height is fixed at 400.dp, so the divider, three icons and three sliders must fit within
    // it.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(400.dp)) {

        // This is the first child, so it is drawn underneath; at alpha 0.10 the track image shows
        // only faintly.
        BackgroundImage(
            modifier = Modifier.fillMaxSize(),
            track = track,
            alpha = 0.10f,
        )
        // This Surface is drawn over the background image. Its colour is the theme background at
        // 0.6 alpha, which dims the image further while letting some of it through.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = OasisTheme.colors.background.copy(0.6f),
        ) {
            Column {

                // A short 86.dp wide, 5.dp thick bar centred at the top of the column.
                Divider (
                    modifier = Modifier
                        .width(86.dp)
                        .padding(top = 10.dp)
                        .align(Alignment.CenterHorizontally),

                    color = OasisTheme.colors.primaryText,
                    thickness = 5.dp
                )

                // contentDescription is null, so accessibility services treat this icon as
                // decorative and the slider beneath has no spoken label from it.
                Image(
                    painter = painterResource(id = OasisTheme.images.cat),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 30.dp),
                )

                // The value range is 0..1 with 100 steps, which gives 101 equal intervals of about
                // 0.0099. A drag to 0.5 snaps to 50/101 ≈ 0.495 or 51/101 ≈ 0.505. Each snapped
                // change sends an event, and onValueChangeFinished sends the final value once
                // more.
                Slider(
                    value = purringVolume,
                    onValueChange = {
                        purringVolume = it
                        viewModel.obtainEvent(
                        PlayerEvent.OnChangeCatPurringVolume(purringVolume)
                    ) },
                    modifier = Modifier.padding(horizontal = 25.dp),
                    enabled = true,
                    steps = 100,
                    onValueChangeFinished = {
                        viewModel.obtainEvent(PlayerEvent.OnChangeCatPurringVolume(purringVolume))
                    },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(
                        thumbColor = OasisTheme.colors.primaryText,
                        activeTrackColor = OasisTheme.colors.primaryText,
                        inactiveTrackColor = OasisTheme.colors.playerSliderInactive,
                        activeTickColor = OasisTheme.colors.primaryText,
                        inactiveTickColor = OasisTheme.colors.playerSliderInactive,
                    ),
                )

                // This is the heartbeat icon. It has no top padding, so it sits directly under the
                // purring slider.
                Image(
                    painter = painterResource(id = OasisTheme.images.heartbeat),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                )

                // This slider behaves like the purring slider but sends OnChangeHeartbeatVolume,
                // and it is also centred horizontally inside the column.
                Slider(
                    value = heartbeatVolume,
                    onValueChange = {
                        heartbeatVolume = it
                        viewModel.obtainEvent(PlayerEvent.OnChangeHeartbeatVolume(heartbeatVolume))
                    },
                    modifier = Modifier
                        .padding(horizontal = 25.dp)
                        .align(Alignment.CenterHorizontally),
                    enabled = true,
                    steps = 100,
                    onValueChangeFinished = {
                        viewModel.obtainEvent(PlayerEvent.OnChangeHeartbeatVolume(heartbeatVolume))
                    },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(
                        thumbColor = OasisTheme.colors.primaryText,
                        activeTrackColor = OasisTheme.colors.primaryText,
                        inactiveTrackColor = OasisTheme.colors.playerSliderInactive,
                        activeTickColor = OasisTheme.colors.primaryText,
                        inactiveTickColor = OasisTheme.colors.playerSliderInactive,
                    ),
                )

                // The 14.dp padding above and below separates this icon from the heartbeat slider
                // and from the volume slider.
                Image(
                    painter = painterResource(id = OasisTheme.images.volume),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 14.dp, bottom = 14.dp),
                )

                // This slider controls the overall volume and follows the same rules as the other
                // two: it has 101 intervals over 0..1, sends an event on every change, and sends
                // the final value again when the drag ends.
                Slider(
                    value = volume,
                    onValueChange = {
                        volume = it
                        viewModel.obtainEvent(PlayerEvent.OnChangeVolume(volume))
                    },
                    modifier = Modifier.padding(horizontal = 25.dp),
                    enabled = true,
                    steps = 100,
                    onValueChangeFinished = {
                        viewModel.obtainEvent(PlayerEvent.OnChangeVolume(volume))
                    },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(
                        thumbColor = OasisTheme.colors.primaryText,
                        activeTrackColor = OasisTheme.colors.primaryText,
                        inactiveTrackColor = OasisTheme.colors.playerSliderInactive,
                        activeTickColor = OasisTheme.colors.primaryText,
                        inactiveTickColor = OasisTheme.colors.playerSliderInactive,
                    ),
                )
            }
        }
    }
}

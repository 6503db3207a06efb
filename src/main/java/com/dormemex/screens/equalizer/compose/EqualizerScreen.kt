/*
 * Draws the equalizer screen: a faint image for the track, a translucent surface over it, and a
 * constraint layout holding the back arrow, the track name, a scale row with one slider per band,
 * and the bottom bar. EqualizerScreen remembers one interaction source and one enabled flag and
 * passes both down to the content. The arrow's click handler clears that flag, which disables the
 * arrow on the next recomposition. Both composables observe the view model's view state, starting
 * from a default EqualizerViewState until the LiveData emits.
 */
package com.dormemex.screens.equalizer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.models.Track
import com.dormemex.screens.equalizer.models.EqualizerViewState
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.screens.general.BackgroundImage
import com.dormemex.services.EqualizerService
import com.dormemex.services.TrackService
import com.dormemex.themes.OasisTheme
import com.dormemex.themes.MainTheme

@Composable
fun EqualizerScreen(
    navController: NavHostController,
    track: Track,
    viewModel: EqualizerViewModel
) {
    // observeAsState yields the default EqualizerViewState until the LiveData has a value, then
    // recomposes on each change.
    val state by viewModel.viewState.observeAsState(EqualizerViewState())
    val interactionSource = remember { MutableInteractionSource() }
    // This flag is kept across recompositions. PopBackAction sets it to false, after which the
    // arrow's clickable is disabled, so further taps during navigation are ignored.
    val enabled = remember { mutableStateOf(true) }

    state.state

    MainTheme {
        // The image is drawn first, so the surface below paints over it; its 0.3 alpha combined
        // with the surface's 0.6 background alpha keeps the image faint.
        BackgroundImage(
            modifier = Modifier.fillMaxSize(),
            track = track,
            alpha = 0.3f
        )
        Surface(
            color = OasisTheme.colors.background.copy(alpha = 0.6f),
            modifier = Modifier.fillMaxSize()
        ) {
            EqualizerScreenContent(
                source = interactionSource,
                viewModel = viewModel,
                isEnabled = enabled,
                navController = navController
            )
        }
    }
}

/**
 * The back arrow, the track's name, a slider for each band of the active group (scale above) and
 * the bar with reset and the two groups.
 */
@Composable
fun EqualizerScreenContent(
    source: MutableInteractionSource,
    viewModel: EqualizerViewModel,
    isEnabled: MutableState<Boolean>,
    navController: NavHostController
) {
    // Reading the state makes the sliders recompose with the active group's values when the
    // view state changes (group switch, reset).
    val state by viewModel.viewState.observeAsState(EqualizerViewState())
    state.state

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // There are four references; name and bar are handed to ConstrainNameToBar so the slider
        // column is placed between them.
        val (arrow, name, sliders, bar) = createRefs()

        // There is no ripple (indication is null) and no content description; clicks go to
        // PopBackAction, which both navigates and disables this arrow.
        Image(
            painter = painterResource(id = OasisTheme.images.arrowLeft),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(arrow, ConstrainToStartTop)
                .padding(start = 35.dp, top = 70.dp)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = isEnabled.value,
                    onClick = PopBackAction(navController, isEnabled)
                )
        )
        // The 101/100 dp side padding keeps the centered title clear of the arrow. The text is
        // read from TrackService.currentTrack rather than from the track parameter, and it is cut
        // with an ellipsis after two lines.
        Text(
            modifier = Modifier
                .constrainAs(name, ConstrainToEdges)
                .padding(start = 101.dp, top = 58.dp, end = 100.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            textAlign = TextAlign.Center,
            style = OasisTheme.typography.body,
            text = TrackService.currentTrack.name,
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.xxLarge
        )
        Column(
            modifier = Modifier
                .constrainAs(sliders, ConstrainNameToBar(name, bar))
                .fillMaxWidth()
        ) {
            ScaleTitle()
            // One EqualizerSlider is added per entry of the current settings map, in the map's
            // iteration order; an empty map leaves only the scale row.
            for ((key, value) in EqualizerService.getCurrentEqSettings().toMap()) {
                EqualizerSlider(key, viewModel, value)
            }
        }
        // The bar is pinned to the bottom and centered horizontally; its top stays free, so the
        // bar's own height decides where the slider column's space ends.
        EqualizerBar(
            modifier = Modifier.constrainAs(bar) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            viewModel = viewModel
        )
    }
}

@Composable
fun ScaleTitle() {
    // SpaceBetween puts -12dB at the start inset, 12dB at the end inset and 0dB midway between
    // them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 63.dp, top = 25.dp, end = 29.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        ScaleText("-12dB")
        ScaleText("0dB")
        ScaleText("12dB")
    }
}

@Composable
fun ScaleText(text: String) {
    Text(
        text = text,
        style = OasisTheme.typography.body,
        color = OasisTheme.colors.primaryText,
        fontSize = OasisTheme.fontSizes.small,
    )
}

@Preview(showBackground = true)
@Composable
fun EqualizerScreen_Preview() {
}

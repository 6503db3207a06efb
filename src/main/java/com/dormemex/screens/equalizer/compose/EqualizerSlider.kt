/*
 * Draws one equalizer band as a row with a text label, a scale image and a slider ranging from -12
 * to 12. While the user drags, the slider changes only a locally remembered position. When the
 * drag finishes, that position is sent to the view model as an OnSetEqualizerValue event, keyed by
 * the full scaleName. The caller's sliderValue is copied into the local position on every
 * recomposition, so the shown value follows whatever the parent passes in.
 */
package com.dormemex.screens.equalizer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dormemex.kit.OasisSlider
import com.dormemex.kit.SliderDefaults
import com.dormemex.screens.equalizer.models.EqualizerEvent
import com.dormemex.screens.equalizer.models.EqualizerViewState
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.themes.OasisTheme

@Composable
fun EqualizerSlider(
    scaleName: String,
    viewModel: EqualizerViewModel,
    sliderValue: Float
) {
    val viewState = viewModel.viewState.observeAsState(EqualizerViewState()).value.state


    // remember keeps this state object across recompositions, and sliderValue seeds it only on the
    // first composition.
    val sliderPosition = remember { mutableStateOf(sliderValue) }

    // Runs on each recomposition, so a new sliderValue from the caller replaces any local
    // position.
    sliderPosition.value = sliderValue

    // Remembered so the slider keeps the same interaction source, with its press and drag
    // tracking, across recompositions.
    val interactions = remember { MutableInteractionSource() }

    ConstraintLayout(
        modifier = Modifier.height(39.dp)
    ) {

        // The three references tie the label, the scale image and the slider together in the
        // constraints below.
        val (txtEqName, eqScale, slider) = createRefs()

        // The label shows scaleName minus its first two characters, while the event below sends
        // the unmodified scaleName.
        Text(
            text = scaleName.drop(2),
            modifier = Modifier
                .width(50.dp)
                .constrainAs(txtEqName) {
                    start.linkTo(parent.start)
                    // The label's top is tied to the image's bottom, so it lines up with the
                    // slider row rather than the top of the layout.
                    top.linkTo(eqScale.bottom)
                }
                .padding(start = 20.dp),
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.small,
            textAlign = TextAlign.Right,
            style = OasisTheme.typography.body,
        )

        Image(
            painter = painterResource(id = OasisTheme.images.eqScale),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(eqScale) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    // Tying the image's bottom to the slider's top keeps the scale drawn directly
                    // above the track.
                    bottom.linkTo(slider.top)
                }
                .padding(start = 63.dp, top = 20.dp, end = 30.dp),
            contentScale = ContentScale.FillWidth
        )

        // onValueChange writes only local state, so the view model gets one event per finished
        // drag instead of one per movement.
        OasisSlider(
            position = sliderPosition.value,
            onValueChange = {
                sliderPosition.value = it
            },
            modifier = Modifier
                .constrainAs(slider) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(start = 54.dp, top = 10.dp, end = 20.dp)
            ,
            enabled = true,
            valueRange = -12f..12f,
            steps = 25,
            onValueChangeFinished = {
                viewModel.obtainEvent(
                    EqualizerEvent.OnSetEqualizerValue(
                        scaleName,
                        sliderPosition.value
                    )
                )
            },
            interactionSource = interactions,
            colors = SliderDefaults.colors(
                activeTickColor = OasisTheme.colors.primaryText,
                inactiveTickColor = OasisTheme.colors.playerSliderInactive,
                inactiveTrackColor = OasisTheme.colors.playerSliderInactive,
                thumbColor = OasisTheme.colors.primaryText,
                activeTrackColor = OasisTheme.colors.primaryText
            ),
            thumbImage = painterResource(id = OasisTheme.images.eqThumb)
        )
    }
}

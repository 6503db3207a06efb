/*
 * Renders a duration slider from 0 to 125, with a row of labelled dots drawn on a Canvas behind it
 * for off, 30, 60, 90 and infinity. The slider value lives in local Compose state. That state is
 * seeded from TrackService and re-synced to TrackService.currentSliderPosition after each
 * composition. Every drag writes the value back to both TrackService positions. The dots read
 * TrackService.currentSliderPosition directly to pick their colour. When a drag ends, the view
 * model gets an OnChangeDuration event that carries no value itself.
 */
package com.dormemex.screens.player.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormemex.kit.OasisSlider
import com.dormemex.kit.SliderDefaults
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.TrackService
import com.dormemex.themes.OasisTheme

@Composable
fun PlayerSlider(
    modifier: Modifier,
    viewModel: PlayerViewModel
) {
    // Labels for the five dots; the first four share one placement rule in the Canvas loop and the
    // last is placed separately.
    val texts = listOf("off", "30", "60", "90", "\u221E")
    val density = LocalDensity.current
    // Padding is subtracted twice from the canvas width when the dot spacing is computed.
    val padding = with(density) { 5.dp.toPx() }
    val textSize = with(density) { 14.sp.toPx() }
    val textColor = OasisTheme.colors.primaryText
    val inactiveColor = OasisTheme.colors.playerSliderInactive


    // Centred alignment puts the middle of each label on its dot's x coordinate.
    val paint = android.graphics.Paint().apply {
        color = textColor.toArgb()
        textAlign = android.graphics.Paint.Align.CENTER
        this.textSize = textSize
    }

    // Seeded once from startSliderPosition; the SideEffect then sets it to currentSliderPosition
    // after each composition, so the local value follows the shared one.
    var sliderPosition by remember { mutableStateOf(TrackService.startSliderPosition) }
    SideEffect {
        sliderPosition = TrackService.currentSliderPosition
    }

    val source = remember { MutableInteractionSource() }
    // A value of 0 shows "off" and 125, the top of the range, shows the infinity sign. Anything
    // else shows whole minutes, e.g. 47.6 becomes "47 min" because toInt truncates.
    val sliderInfoText = when (sliderPosition) {
        0f -> {
            "off"
        }

        125f -> {
            "\u221E"
        }

        else -> {
            "${sliderPosition.toInt()} min"
        }
    }
    val sliderColors = SliderDefaults.colors(
        thumbColor = textColor,
        activeTrackColor = textColor,
        inactiveTrackColor = inactiveColor,
        activeTickColor = textColor,
        inactiveTickColor = inactiveColor
    )

    Box(
        modifier = modifier
    ) {
        Canvas(
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .padding(start = 10.dp, top = 50.dp)
        ) {
            // Splits the usable width into 25 units, each worth 5 slider values. Dot i sits at 6*i
            // units, so 30, 60 and 90 fall at 6, 12 and 18 units. The last dot gets 24 + 1 = 25
            // units, the full width, which matches the range end of 125.
            val dotSpacing = (size.width - 2 * padding) / 25
            texts.forEachIndexed { index, text ->
                if (index in 0..3) {
                    val dotX = index * dotSpacing * 6
                    // A dot is lit once the shared position reaches index*30, e.g. the dot at
                    // index 2 is lit at 60 or more.
                    val color =
                        if (TrackService.currentSliderPosition >= (index * 30)) textColor else inactiveColor
                    drawCircle(
                        color,
                        radius = 10f,
                        center = Offset(dotX, 0f)
                    )

                    // The baseline is 70 px below the canvas height, so labels sit under the dots.
                    drawContext.canvas.nativeCanvas.drawText(
                        text,
                        dotX,
                        size.height + 70f,
                        paint
                    )
                } else {
                    // The last label is shifted one extra step to the right
                    val dotX = (index * dotSpacing * 6) + dotSpacing
                    val color =
                        if (TrackService.currentSliderPosition >= (index * 30)) textColor else inactiveColor

                    drawCircle(
                        color,
                        radius = 10f,
                        center = Offset(dotX, 0f)
                    )

                    drawContext.canvas.nativeCanvas.drawText(
                        text,
                        dotX,
                        size.height + 70f,
                        paint
                    )
                }
            }
        }

        // Drawn after the Canvas inside the Box, so it lies over the dots. A range of 0 to 125
        // with 124 steps gives 126 stops, one per whole value. onValueChange writes both
        // TrackService fields, so the next seed and the dot colours match the drag.
        OasisSlider(
            position = sliderPosition,
            onValueChange = { value ->
                sliderPosition = value
                TrackService.startSliderPosition = sliderPosition
                TrackService.currentSliderPosition = sliderPosition
            },
            modifier = Modifier.fillMaxWidth(),
            showInformation = true,
            valueRange = 0f..125f,
            steps = 124,
            onValueChangeFinished = {
                viewModel.obtainEvent(
                    PlayerEvent.OnChangeDuration(
                    )
                )
            },
            interactionSource = source,
            colors = sliderColors,
            sliderInformationText = sliderInfoText,
            pinTranslationY = 5f
        )
    }
}

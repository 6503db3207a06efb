/*
 * Builds a slider on top of material3's Slider and replaces only its thumb. The thumb slot draws
 * either the given image or the stock thumb, and a drawWithContent modifier can paint a measured
 * text label over it. Value, range, steps, colors and callbacks pass straight through to Slider.
 */
package com.dormemex.kit

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer

/**
 * The kit's slider defaults (colors, Thumb) are material3's.
 */
typealias SliderDefaults = androidx.compose.material3.SliderDefaults

/**
 * A material3 Slider at [position]. A given [thumbImage] is drawn as the thumb; with
 * [showInformation] the [sliderInformationText] is drawn above the thumb, moved down by
 * [pinTranslationY] px.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OasisSlider(
    position: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SliderColors = SliderDefaults.colors(),
    thumbImage: Painter? = null,
    showInformation: Boolean = false,
    sliderInformationText: String = "",
    pinTranslationY: Float = 0f
) {
    // Remembered so that one measurer survives recompositions. The text is still measured again
    // every time the thumb is drawn while showInformation is set.
    val textMeasurer = rememberTextMeasurer()
    Slider(
        value = position,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        onValueChangeFinished = onValueChangeFinished,
        colors = colors,
        interactionSource = interactionSource,
        steps = steps,
        thumb = {
            val thumbModifier = Modifier.drawWithContent {
                // The thumb is drawn first, so the label is painted on top of it.
                drawContent()
                if (showInformation) {
                    // The label uses the thumb colour from colors, so it follows enabled and
                    // disabled thumb colours only as far as thumbColor does.
                    val text = textMeasurer.measure(sliderInformationText, TextStyle(color = colors.thumbColor))
                    // Centres the text horizontally on the thumb. For a 20px thumb and a 50px-wide
                    // text, x = (20 - 50) / 2 = -15, so the label overhangs both sides. Its bottom
                    // edge sits at pinTranslationY, so with the default 0 the text ends exactly at
                    // the thumb's top.
                    drawText(text, topLeft = Offset((size.width - text.size.width) / 2, pinTranslationY - text.size.height))
                }
            }
            if (thumbImage != null) Image(thumbImage, null, thumbModifier)
            else SliderDefaults.Thumb(interactionSource, thumbModifier, colors, enabled)
        },
        valueRange = valueRange
    )
}

/*
 * Draws an 85dp gradient strip with a reset icon on the left and two boxes on the right that
 * choose between equalizer groups 0 and 1. The active group is held in the shared field
 * EqualizerService.eqActive. Each box reads that field to pick its fill and label colors, and
 * writes it when tapped before sending OnChangeEqualizerGroup to the view model. The reset icon
 * only sends OnResetEqualizers. The colors are read again from eqActive whenever the bar
 * recomposes on a new view state.
 */
package com.dormemex.screens.equalizer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dormemex.R
import com.dormemex.screens.equalizer.models.EqualizerEvent
import com.dormemex.screens.equalizer.models.EqualizerViewState
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.services.EqualizerService
import com.dormemex.services.PlayerService
import com.dormemex.themes.OasisTheme

@Composable
fun EqualizerBar(
    modifier: Modifier,
    viewModel: EqualizerViewModel
) {
    // The initial empty EqualizerViewState gives the bar a value to draw before the LiveData emits
    // its first value.
    val state by viewModel.viewState.observeAsState(initial = EqualizerViewState())

    // One interaction source is shared by all three clickable targets, and each sets indication to
    // null, so tapping shows no ripple.
    val source = remember { MutableInteractionSource() }

    // Reading the state makes the bar recompose when the view state changes
    state.state

    ConstraintLayout(
        modifier = modifier
            .height(85.dp)
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        OasisTheme.colors.splashStart,
                        OasisTheme.colors.splashEnd
                    )
                )
            )
    ) {
        // These refs place the reset icon against the parent's start and chain eq1 to the left of
        // eq2, which sits at the parent's end.
        val (refresh, eq1, eq2) = createRefs()

        Image(
            modifier = Modifier
                .constrainAs(refresh) {
                    // The icon is pinned to the start and centered vertically by linking both its
                    // top and its bottom; the 54dp start padding is applied after the constraint.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 54.dp)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = true,
                    onClick = {
                        viewModel.obtainEvent(EqualizerEvent.OnResetEqualizers())
                    }
                ),
            painter = painterResource(id = OasisTheme.images.refresh),
            contentDescription = null,
        )

        // The box is filled with primaryText when group 0 is active and with playerSliderInactive
        // otherwise.
        val eq1Color =
            if (EqualizerService.eqActive == 0) OasisTheme.colors.primaryText
            else OasisTheme.colors.playerSliderInactive

        Box(
            modifier = Modifier
                .constrainAs(eq1) {
                    top.linkTo(parent.top)
                    // Ending at eq2's start keeps eq1 directly left of eq2. The background comes
                    // after the size modifiers, so only the 69 by 33 area is filled and the 25dp
                    // end padding stays as an unfilled gap.
                    end.linkTo(eq2.start)
                    bottom.linkTo(parent.bottom)
                }
                .padding(end = 25.dp)
                .height(33.dp)
                .width(69.dp)
                .background(color = eq1Color)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = true,
                    onClick = {
                        if (EqualizerService.eqActive != 0) {
                            // The guard skips both the write and the event when group 0 is already
                            // active, so repeated taps send nothing.
                            EqualizerService.eqActive = 0
                            viewModel.obtainEvent(
                                EqualizerEvent.OnChangeEqualizerGroup(EqualizerService.eqActive)
                            )
                        }
                    }
                )
        ) {
            // The label colors are the inverse of the box colors: the active box shows splashEnd
            // text on a primaryText fill.
            val eq1LabelColor =
                if (EqualizerService.eqActive == 0) OasisTheme.colors.splashEnd
                else OasisTheme.colors.primaryText

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = R.string.eq1_name),
                color = eq1LabelColor,
                fontSize = OasisTheme.fontSizes.large,
                textAlign = TextAlign.Center,
                style = OasisTheme.typography.body,
            )
        }

        // This uses the same color rule as eq1, applied to group 1.
        val eq2Color =
            if (EqualizerService.eqActive == 1) OasisTheme.colors.primaryText
            else OasisTheme.colors.playerSliderInactive

        Box(
            modifier = Modifier
                .constrainAs(eq2) {
                    top.linkTo(parent.top)
                    // eq2 anchors the pair to the parent's end, with 54dp of end padding that
                    // mirrors the refresh icon's start padding.
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .padding(end = 54.dp)
                .height(33.dp)
                .width(69.dp)
                .background(color = eq2Color)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = true,
                    onClick = {
                        if (EqualizerService.eqActive != 1) {
                            EqualizerService.eqActive = 1
                            // eqSecond is passed to PlayerService after eqActive becomes 1 and
                            // before the view model is told about the group change.
                            PlayerService.setEqualizerSettings(EqualizerService.eqSecond)
                            viewModel.obtainEvent(
                                EqualizerEvent.OnChangeEqualizerGroup(EqualizerService.eqActive)
                            )
                        }
                    }
                )
        ) {
            // As with eq1, the text color is the inverse of the fill, so the label stays readable
            // in both states.
            val eq2LabelColor =
                if (EqualizerService.eqActive == 1) OasisTheme.colors.splashEnd
                else OasisTheme.colors.primaryText

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = R.string.eq2_name),
                color = eq2LabelColor,
                fontSize = OasisTheme.fontSizes.large,
                textAlign = TextAlign.Center,
                style = OasisTheme.typography.body,
            )
        }
    }
}

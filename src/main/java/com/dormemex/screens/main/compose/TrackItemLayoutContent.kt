/*
 * Composes one track row in a ConstraintLayout: artwork, name, a details toggle icon, an optional
 * description and a divider. The name is highlighted when its id matches the player's current
 * track and TrackService.countCurrent is nonzero. Tapping the icon flips the caller-owned
 * showDetails state, which swaps the icon and shows or hides the description. The file-level
 * suppression allows reading the scope's internal helpersHashCode, compared across the pass to
 * detect constraint changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dormemex.screens.main.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.dormemex.models.Track
import com.dormemex.screens.market.compose.ConstrainBelowName
import com.dormemex.screens.market.compose.TopEndConstraints
import com.dormemex.screens.player.compose.ConstrainStartToPlay
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.services.TrackService
import com.dormemex.themes.OasisTheme

@Composable
internal fun ConstraintLayoutScope.TrackItemLayoutContent(
    onHelpersChanged: () -> Unit,
    track: Track,
    viewState: State<PlayerViewState>,
    interactionSource: MutableInteractionSource,
    showDetails: MutableState<Boolean>
) {
    // Taken before reset() so the final comparison measures only what this pass built.
    val keySnapshot = helpersHashCode
    // Clears refs and helper state from the previous composition so createRefs starts from
    // scratch.
    reset()
    // The divider ref stays unconstrained for the last track.
    val (image, icon, name, divider, description) = createRefs()

    // The image ref anchors the name and description through ConstrainStartToPlay and
    // ConstrainBelowName.
    TrackImage(
        modifier = Modifier
            .padding(start = 25.dp, top = 15.dp, end = 25.dp, bottom = 0.dp)
            .width(60.dp)
            .height(60.dp)
            .clip(RoundedCornerShape(5.dp))
            .constrainAs(image, ParentStartTopConstraints),
        track = track
    )

    // The style and color checks repeat the same test and must change together; with countCurrent
    // at 0 a matching id still gets body style and primaryText.
    Text(
        text = track.name,
        modifier = Modifier
            .constrainAs(name, ConstrainStartToPlay(image))
            .padding(
                start = 110.dp,
                top = 10.dp,
                end = 90.dp,
                bottom = 0.dp
            ),
        style = if (viewState.value.currentTrack.id == track.id
            && TrackService.countCurrent != 0
        ) OasisTheme.typography.semibold
        else OasisTheme.typography.body,
        fontSize = OasisTheme.fontSizes.large,
        color = if (viewState.value.currentTrack.id == track.id
            && TrackService.countCurrent != 0
        ) OasisTheme.colors.playerSliderInactive
        else OasisTheme.colors.primaryText,
        textAlign = TextAlign.Left
    )

    // indication is null, so taps show no ripple; the caller-supplied interactionSource still
    // receives the interactions.
    Image(
        modifier = Modifier
            .padding(start = 0.dp, top = 25.dp, end = 25.dp, bottom = 25.dp)
            .constrainAs(icon, TopEndConstraints)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = { showDetails.value = !showDetails.value }
            ),
        painter = if (showDetails.value) {
            // Shown while details are expanded, so the icon offers collapsing.
            painterResource(id = OasisTheme.images.descriptionOff)
        } else {
            // Shown while collapsed, offering to expand.
            painterResource(id = OasisTheme.images.description)
        },
        contentDescription = null
    )

    // The description is composed only when expanded; otherwise its ref gets no constraints.
    if (showDetails.value) {
        Text(
            text = track.description,
            modifier = Modifier
                .padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 15.dp)
                .constrainAs(description, ConstrainBelowName(image)),
            style = OasisTheme.typography.body,
            fontSize = OasisTheme.fontSizes.medium,
            color = OasisTheme.colors.primaryText
        )
    }

    // No divider below the last available track
    if (TrackService.availableTracks.last().id != track.id) Divider(
        modifier = Modifier
            .constrainAs(divider, dividerConstraints)
            .padding(start = 25.dp, top = 15.dp, end = 25.dp, bottom = 0.dp),
        color = OasisTheme.colors.primaryText.copy(alpha = 0.5f),
        thickness = 1.dp,
        startIndent = 0.dp
    )

    // Notify the layout when helper constraints changed during this pass
    if (helpersHashCode != keySnapshot) {
        // Called only when the helper hash differs, so unchanged passes do not notify the caller.
        onHelpersChanged()
    }
}

/*
 * Renders one favorite-track tile inside a caller-supplied ConstraintLayout scope: the track
 * artwork, a play/pause icon below it, the track name beside it and a like icon at the top end.
 * Each call to invoke resets the scope, creates fresh references, and places the other three
 * children relative to the artwork reference. Taps go to handlers built from the shared viewState,
 * viewModel and interaction source. The helper hash is compared before and after layout so the
 * caller learns when the helpers changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dormemex.screens.main.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.dormemex.models.Track
import com.dormemex.screens.market.compose.ConstrainBelowTextStartEnd
import com.dormemex.screens.player.compose.ConstrainBesidePlay
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.themes.OasisTheme

/**
 * One instance draws one track. The scope and onHelpersChanged come from the enclosing
 * ConstraintLayout, which owns the measuring.
 */
class FavoriteItemLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val track: Track,
    private val viewState: State<PlayerViewState>,
    private val viewModel: PlayerViewModel,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        // Read before reset so that, once the children are placed, a differing hash shows the
        // helpers changed during this pass.
        val helpersHashCode: Int = scope.helpersHashCode
        // Clears references from the previous pass, so createRefs below starts from an empty scope
        // on every recomposition.
        scope.reset()
        with(scope) {
            // Four references, one per child. The play/pause icon, name and like icon are all
            // constrained against imageRef.
            val (imageRef, imagePlayPauseRef, trackNameRef, likeRef) = scope.createRefs()

            // Passing null as the indication means taps draw no ripple. The same interactionSource
            // is shared by all three clickable children.
            TrackImage(
                modifier = Modifier
                    .padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 0.dp)
                    .width(100.dp)
                    .height(100.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .constrainAs(
                        imageRef,
                        ParentStartTopConstraints
                    )
                    .clickable(
                        interactionSource,
                        null,
                        true,
                        onClick = onTrackImageClick(viewState, track, viewModel)
                    ),
                track = track
            )
            // The constraint blocks are remembered with imageRef as the key, so a new block is
            // built only when that reference changes.
            Image(
                painter = if (viewState.value.currentTrack?.equals(track) == true && viewState.value.isPlay) {
                    painterResource(id = OasisTheme.images.favPause)
                } else {
                    painterResource(id = OasisTheme.images.favPlay)
                },
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 10.dp)
                    .constrainAs(
                        ref = imagePlayPauseRef,
                        constrainBlock = remember(imageRef) { ConstrainBelowTextStartEnd(imageRef) }
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClick = onPlayPauseClick(viewState, track, viewModel, context)
                    ),
                contentScale = ContentScale.Crop,
            )
            // Long names are cut to two lines with an ellipsis. The 50dp end padding keeps them
            // short of the tile's end.
            Text(
                track.name,
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 50.dp, bottom = 0.dp)
                    .constrainAs(
                        ref = trackNameRef,
                        constrainBlock = remember(imageRef) { ConstrainBesidePlay(imageRef) }
                    ),
                color = OasisTheme.colors.primaryText,
                fontSize = OasisTheme.fontSizes.xSmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = OasisTheme.typography.body
            )
            // Because clickable comes after padding in the chain, the tap area excludes the 14dp
            // top and 15dp end padding.
            Image(
                painter = painterResource(id = OasisTheme.images.like),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(
                        ref = likeRef,
                        constrainBlock = remember(imageRef) { EndTopLogoConstraints(imageRef) }
                    )
                    .padding(top = 14.dp, end = 15.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClick = onLikeClick(viewModel, track)
                    ),
            )
        }
        // Helpers created during this pass require the layout to be re-measured
        if (scope.helpersHashCode != helpersHashCode) {
            // Runs only when the hash differs, so an unchanged layout does not trigger an extra
            // re-measure.
            onHelpersChanged()
        }
    }
}

/*
 * Lays out one market track row inside the caller's ConstraintLayout: artwork at the top start,
 * the name beside it, a play or pause icon at the top end, the description below, and a divider
 * under every row except the last. The name's style, the name's color and the icon all come from
 * one check on viewState: playback is on and currentDemoTrack has this track's id. Tapping the
 * icon sends an OnPlayPauseDemoTrack event to the view model. The row resets the scope before
 * making its references and compares the helpers hash before and after, calling onHelpersChanged
 * when it differs. The suppression lets the code reach scope members outside this module's visible
 * API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dormemex.screens.market.compose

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
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.dormemex.models.Track
import com.dormemex.screens.main.compose.TrackImage
import com.dormemex.screens.market.models.MarketEvent
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.themes.OasisTheme

@Composable
fun ConstraintLayoutScope.MarketTrackItemLayout(
    onHelpersChanged: () -> Unit,
    track: Track,
    viewState: State<MarketViewState>,
    interactionSource: MutableInteractionSource,
    isLast: Boolean,
    viewModel: MarketViewModel
) {
    // Remember the helpers hash so a change in helper constraints triggers a new measure pass
    val helpersHashCode = this.helpersHashCode
    // Clears the scope's earlier references so the refs created next start fresh on each
    // recomposition; it runs after the hash has been saved.
    reset()
    // All five references are created, but divider only gets constraints when isLast is false.
    val (trackImage, trackName, playImage, trackDescription, divider) = createRefs()
    
    TrackImage(
        track = track, modifier = Modifier
            .padding(start = 25.dp, top = 15.dp, bottom = 0.dp, end = 25.dp)
            .width(60.dp)
            .height(60.dp)
            .clip(RoundedCornerShape(5.dp))
            .constrainAs(trackImage) {
                // The artwork anchors to the parent's top start, and its 25dp side padding keeps
                // the name and description clear of it.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            })
    
    Text(
        modifier = Modifier
            .constrainAs(trackName) {
                // Centers the name on the artwork's vertical span, and the 10dp top margin pushes
                // it a little below the image's midline.
                linkTo(
                    top = trackImage.top,
                    bottom = trackImage.bottom,
                    topMargin = 10.dp,
                    bottomMargin = 0.dp
                )
                // Spans from the artwork's end to 30dp before the parent's end, and the 110dp and
                // 90dp padding adds to these margins.
                linkTo(
                    start = trackImage.end,
                    end = parent.end,
                    startMargin = 0.dp,
                    endMargin = 30.dp
                )
            }
            .padding(start = 110.dp, end = 90.dp, top = 10.dp, bottom = 0.dp),
        text = track.name,
        style =
        if (viewState.value.isPlay == true) {
            // Semibold only when playback is on and this is the current demo track. A false isPlay
            // or a null currentDemoTrack gives body.
            if (viewState.value.currentDemoTrack?.id == track.id) OasisTheme.typography.semibold else OasisTheme.typography.body
        }
        else {
            // With playback off or isPlay null, every row uses body, whichever track is current.
            OasisTheme.typography.body
        }, fontSize = OasisTheme.fontSizes.large,
        color = if (viewState.value.isPlay == true) {
            // For example, isPlay true with currentDemoTrack.id equal to track.id gives
            // playerSliderInactive, while any other id, a null current track, or isPlay false or
            // null gives primaryText.
            if (viewState.value.currentDemoTrack?.id == track.id) OasisTheme.colors.playerSliderInactive else OasisTheme.colors.primaryText
        } else {
            OasisTheme.colors.primaryText
        }, textAlign = TextAlign.Left
    )
    
    Image(
        painter = if (viewState.value.isPlay == true) {
            // This is the same test as for the name: only the playing current track shows pause,
            // and every other row shows play.
            if (viewState.value.currentDemoTrack?.id == track.id) painterResource(id = OasisTheme.images.demoPause) else painterResource(
                id = OasisTheme.images.demoPlay
            )
        } else painterResource(id = OasisTheme.images.demoPlay),
        
        contentDescription = null,
        modifier = Modifier
            .padding(start = 0.dp, top = 25.dp, end = 25.dp, bottom = 25.dp)
            .constrainAs(playImage) {
                top.linkTo(parent.top)
                // Clicks share the caller's interaction source and pass no indication, so a tap
                // shows no visual feedback.
                end.linkTo(parent.end)
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = {
                    viewModel.obtainEvent(MarketEvent.OnPlayPauseDemoTrack(track))
                },
            )
    )
    
    Text(
        modifier = Modifier
            .padding(start = 25.dp, bottom = 15.dp, end = 25.dp, top = 10.dp)
            .constrainAs(trackDescription) {
                // The description hangs below the artwork, centered by the 0.5 bias between the
                // image bottom plus 10dp and the parent bottom minus 15dp.
                linkTo(
                    top = trackImage.bottom,
                    bottom = parent.bottom,
                    topMargin = 10.dp,
                    bottomMargin = 15.dp,
                    bias = 0.50f
                )
                linkTo(
                    start = parent.start,
                    end = parent.end,
                    startMargin = 25.dp,
                    endMargin = 25.dp
                )
            },
        
        text = track.description,
        color = OasisTheme.colors.primaryText, fontSize = OasisTheme.fontSizes.medium,
        style = OasisTheme.typography.body
    )
    // The last row gets no divider, so the list ends without a trailing line.
    if (isLast.not()) {
        Divider(
            color = OasisTheme.colors.primaryText.copy(alpha = 0.5f),
            modifier = Modifier
                .constrainAs(divider) {
                    // The divider pins to the parent's bottom across its full width, and its
                    // padding insets it 25dp on each side.
                    bottom.linkTo(parent.bottom)
                    linkTo(
                        start = parent.start,
                        end = parent.end,
                        startMargin = 0.dp,
                        endMargin = 0.dp
                    )
                }
                .padding(start = 25.dp, end = 25.dp, top = 15.dp, bottom = 0.dp),
            thickness = 1.dp
        )
    }
    // A changed hash means helper constraints changed during this composition, so the caller that
    // owns the layout is told.
    if (helpersHashCode != this.helpersHashCode) {
        onHelpersChanged()
    }
}

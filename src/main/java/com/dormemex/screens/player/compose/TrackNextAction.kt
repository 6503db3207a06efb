/*
 * Sends an OnTrackNext event carrying the current track to the view model. It may then start the
 * review flow with the given context.
 */
package com.dormemex.screens.player.compose

import android.content.Context
import androidx.compose.runtime.State
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.ReviewService

class TrackNextAction(private val viewModel : PlayerViewModel, private val viewState: State<PlayerViewState>, private val context: Context) : () -> Unit {
    override fun invoke() {
        viewModel.obtainEvent(event = PlayerEvent.OnTrackNext(track = viewState.value.currentTrack))
        // Unlike PlayClickAction, the review flow here needs isPlay to be true. The flag is read
        // after the event is sent.
        if (viewState.value.isPlay) {
            ReviewService.startReviewFlow(context = context)
        }
    }
}

/*
 * Handles the previous-track button as a () -> Unit class. It holds the view model, the player
 * state and the context that ReviewService needs.
 */
package com.dormemex.screens.player.compose

import android.content.Context

import androidx.compose.runtime.State

import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.ReviewService

internal class TrackPrevAction(
    private val viewModel: PlayerViewModel,
    private val viewState: State<PlayerViewState>,
    private val context: Context
) :
    () -> Unit {
    /**
     * isPlay is read after obtainEvent returns, so it reflects any change that the event made to
     * the state synchronously.
     */
    override fun invoke() {
        // The current track is read when the click happens, not when this object is built.
        viewModel.obtainEvent(PlayerEvent.OnTrackPrev(viewState.value.currentTrack))
        // while playing, start the review flow
        if (viewState.value.isPlay) {
            // Runs only while playing. A skip back while paused sends the event alone.
            ReviewService.startReviewFlow(context)
        }
    }
}

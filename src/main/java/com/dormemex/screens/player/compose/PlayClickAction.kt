/*
 * Forwards a play click to the view model as an OnPlayClick event. Depending on the play flag, it
 * may then start the review flow with the given context.
 */
package com.dormemex.screens.player.compose

import android.content.Context
import androidx.compose.runtime.State
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.ReviewService

class PlayClickAction(private val viewModel : PlayerViewModel, private val viewState: State<PlayerViewState>, private val context: Context) : () -> Unit {
    override fun invoke() {
        viewModel.obtainEvent(event = PlayerEvent.OnPlayClick())
        // isPlay is read after the event has been sent. The review flow starts only if the state
        // shows not playing at that moment.
        if (!viewState.value.isPlay) {
            ReviewService.startReviewFlow(context = context)
        }
    }
}

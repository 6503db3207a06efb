/*
 * Sends an OnChangeFavorite event to the view model on click.
 */
package com.dormemex.screens.player.compose

import androidx.compose.runtime.State
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel

class FavoriteAction(private val viewModel: PlayerViewModel, private val viewState: State<PlayerViewState>) : () -> Unit {
    override fun invoke() {
        // The current track is read from the state when clicked, not captured when the action is
        // built.
        viewModel.obtainEvent(event = PlayerEvent.OnChangeFavorite(track = viewState.value.currentTrack))
    }
}

/*
 * Composes one track row and builds the click lambdas its layout uses. Play/pause treats the row
 * as the loaded track when it equals currentTrack and countCurrent is not 0. Track is a data
 * class, so equality compares constructor fields and a copy with the same fields also matches.
 * Likes send OnChangeFavorite for the row's track.
 */
package com.dormemex.screens.main.compose

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayout
import com.dormemex.models.Track
import com.dormemex.screens.player.compose.PlayClickAction
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel

/**
 * One track row of the main screen's list, laid out by FavoriteItemLayoutContent. ConstraintLayout
 * itself re-measures when helpers change, so the content's own callback has nothing left to do.
 */
@Composable
fun FavoriteItem(track: Track, mainViewModel: PlayerViewModel, viewState: State<PlayerViewState>) {
    // One interaction source per row, remembered across recompositions and handed to the layout
    // content.
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // The trailing () invokes the content object straight away, inside this ConstraintLayout's
        // scope.
        FavoriteItemLayoutContent(this, {}, interactionSource, track, viewState, mainViewModel, context)()
    }
}

/**
 * A tap on the cover plays the track.
 */
internal fun onTrackImageClick(viewState: State<PlayerViewState>, track: Track, viewModel: PlayerViewModel): () -> Unit = {
    viewModel.obtainEvent(PlayerEvent.OnTrackItemClick(track))
}

/**
 * The loaded current track pauses or resumes as the player's play button does; any other track
 * starts playing.
 */
internal fun onPlayPauseClick(viewState: State<PlayerViewState>, track: Track, viewModel: PlayerViewModel, context: Context): () -> Unit = {
    if (viewState.value.currentTrack == track && viewState.value.countCurrent != 0) PlayClickAction(viewModel, viewState, context)()
    else viewModel.obtainEvent(PlayerEvent.OnTrackItemClick(track))
}

/**
 * Sends OnChangeFavorite for this row's track; the view model applies the change.
 */
internal fun onLikeClick(viewModel: PlayerViewModel, track: Track): () -> Unit = {
    viewModel.obtainEvent(PlayerEvent.OnChangeFavorite(track))
}

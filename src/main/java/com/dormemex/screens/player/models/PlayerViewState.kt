/*
 * Snapshots the player screen state; each omitted argument is read from TrackService at
 * construction, so a fresh instance reflects the service at that moment.
 */
package com.dormemex.screens.player.models

import com.dormemex.models.Track
import com.dormemex.services.TrackService

data class PlayerViewState(
    val currentTrack: Track = TrackService.currentTrack,
    val isPlay: Boolean = TrackService.isPlay,
    val duration: Float = TrackService.currentSliderPosition,
    val favoritesSize: Int = TrackService.favoritesSize,
    val countCurrent: Int = TrackService.countCurrent,
    val state: Boolean = false,
)

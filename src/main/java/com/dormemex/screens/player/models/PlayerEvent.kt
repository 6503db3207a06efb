/*
 * Models each player action as one subclass of a sealed class, so a when over PlayerEvent can be
 * exhaustive; each subclass carries the track or value its action needs.
 */
package com.dormemex.screens.player.models

import com.dormemex.models.Track

sealed class PlayerEvent {
    data class OnTrackItemClick(val track: Track) : PlayerEvent()
    data class OnPause(val pause: Boolean = true): PlayerEvent()
    data class OnPlayClick(val isPlay: Boolean = true) : PlayerEvent()
    data class OnTrackNext(val track: Track) : PlayerEvent()
    data class OnTrackPrev(val track: Track) : PlayerEvent()
    data class OnRefresh(val needRefresh: Boolean = false) : PlayerEvent()
    data class OnChangeDuration(val duration: Float = 50f) : PlayerEvent()
    data class OnChangeFavorite(val track: Track) : PlayerEvent()
    /**
     * The main volume defaults to 1f, while the two extra sound volumes below default to 0f.
     */
    data class OnChangeVolume(val volume: Float = 1f) : PlayerEvent()
    data class OnChangeCatPurringVolume(val volume: Float = 0f) : PlayerEvent()
    data class OnChangeHeartbeatVolume(val volume: Float = 0f) : PlayerEvent()
}

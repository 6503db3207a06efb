package com.dormemex.screens.equalizer.models

/**
 * Events the equalizer screen sends to EqualizerViewModel.obtainEvent.
 */
sealed class EqualizerEvent {
    data class OnResetEqualizers(
        // Not read when the event is handled
        val reset: Boolean = false
    ) : EqualizerEvent()

    data class OnSetEqualizerValue(val key: String, val value: Float) : EqualizerEvent()

    /**
     * eqNum 0 selects the first group; any other value selects the second.
     */
    data class OnChangeEqualizerGroup(val eqNum: Int) : EqualizerEvent()
}

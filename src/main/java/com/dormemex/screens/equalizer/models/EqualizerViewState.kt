package com.dormemex.screens.equalizer.models

/**
 * Each update flips state, so every posted value differs from the previous one.
 */
data class EqualizerViewState(
    // The state attribute carries no meaning; it is toggled only to post a new view state
    val state: Boolean = false
)

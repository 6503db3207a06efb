package com.dormemex.services

import androidx.compose.foundation.lazy.LazyListState
import com.dormemex.screens.player.views.PlayerViewModel

object NotificationStateService {
    /*
    * References to the PlayerViewModel and LazyListState so that the state
    * of the player view can be refreshed from outside the player screen.
    * */
    lateinit var viewModel: PlayerViewModel
    lateinit var listState: LazyListState
    /**
     * Assigns nothing. viewModel must be set before any audio focus loss reaches the player, or
     * reading it throws.
     */
    fun init(): NotificationStateService {
        return this
    }
}

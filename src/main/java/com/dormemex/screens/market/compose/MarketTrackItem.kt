/*
 * Wraps MarketTrackItemLayout in a full-width ConstraintLayout. It passes the track, the last-row
 * flag, the market view model and state, and a remembered interaction source.
 */
package com.dormemex.screens.market.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.dormemex.models.Track
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel

/**
 * One track row of a bundle, laid out by MarketTrackItemLayout; its play icon starts or stops the
 * track's demo.
 */
@Composable
fun MarketTrackItem(track: Track, isLast: Boolean, viewModel: MarketViewModel, viewState: State<MarketViewState>) {
    // Remembered per row, so presses keep the same source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // ConstraintLayout compares the helpers around its content itself, so nothing is left to do
        MarketTrackItemLayout({}, track, viewState, interactionSource, isLast, viewModel)
    }
}

/*
 * Adds the bundles to a lazy list as one flat sequence: each bundle gives a header item, then one
 * item per track. Items carry no keys, so Compose tells them apart only by their position in that
 * sequence.
 */
package com.dormemex.screens.main.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.dormemex.models.Track
import com.dormemex.models.TrackBundle
import com.dormemex.screens.market.compose.MarketBundleItem
import com.dormemex.screens.market.compose.MarketTrackItem
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel

/**
 * The bundles offered, each a header row (a tap opens its purchase screen) followed by a row per
 * track with its demo play/pause, as on the market screen.
 */
fun LazyListScope.drawTrackBundlesContent(
    trackBundles: ArrayList<TrackBundle>,
    viewState: State<PlayerViewState>,
    mainViewModel: PlayerViewModel,
    tracks: MutableState<List<Track>>,
    marketViewModel: MarketViewModel,
    navController: NavHostController
) {
    for (bundleItem in trackBundles) {
        item {
            // observeAsState is called inside each item, so every visible row subscribes to the
            // market view state on its own and starts from an empty MarketViewState until a value
            // arrives.
            MarketBundleItem(bundleItem, navController, marketViewModel.viewState.observeAsState(MarketViewState()))
        }

        // withIndex gives each track its position so the last row can be flagged. In a bundle of 3
        // tracks, only index 2 satisfies trackIndex == count() - 1.
        for ((trackIndex, track) in bundleItem.tracks.withIndex()) {
            item {
                MarketTrackItem(
                    track,
                    trackIndex == bundleItem.tracks.count() - 1,
                    marketViewModel,
                    marketViewModel.viewState.observeAsState(MarketViewState())
                )
            }
        }
    }
}

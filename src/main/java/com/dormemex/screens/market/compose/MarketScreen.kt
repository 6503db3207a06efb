/*
 * Shows the market list of sound bundles, each as a header row followed by its track rows, under a
 * back arrow and a title. The view model's LiveData state is observed, so each change recomposes
 * the screen. After every recomposition, a side effect scrolls the list to the header row of the
 * view model's current bundle. The back arrow's click goes to PopBackAction, which shares the
 * remembered enabled flag with the clickable modifier.
 */
package com.dormemex.screens.market.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.R
import com.dormemex.models.TrackBundle
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.themes.MainTheme
import kotlinx.coroutines.launch

@Composable
fun MarketScreen(
    bundles: List<TrackBundle>,
    navController: NavHostController,
    viewModel: MarketViewModel
) {
    // Yields a default MarketViewState until the LiveData first emits, so value is never null
    // here.
    val viewState = viewModel.viewState.observeAsState(MarketViewState())
    val backInteractionSource = remember { MutableInteractionSource() }
    // Cleared by PopBackAction on the first tap, which disables the clickable so later taps cannot
    // pop again.
    val backEnabled = remember { mutableStateOf(true) }
    val lazyColumnState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Read so that a change of the state recomposes the screen and reruns the scroll below
    viewState.value.state
    // Runs after every successful recomposition and computes the current bundle's header position.
    // Each earlier bundle adds its track count, and bundleIndex then adds one header row per
    // earlier bundle. With earlier bundles of 3 and 2 tracks, the third bundle's header is at 3 +
    // 2 + 2 = 7. If no name matches, the loop ends without scrolling.
    SideEffect {
        // Each bundle takes one header row followed by one row per track
        var index = 0
        for ((bundleIndex, bundleItem) in bundles.withIndex()) {
            // Reads the LiveData directly rather than the observed State, and bundles are matched
            // by name only.
            if (bundleItem.name == viewModel.viewState.value?.currentBundle?.name) {
                index += bundleIndex
                // scrollToItem suspends, so it runs in the composition's coroutine scope, which is
                // cancelled when the screen leaves.
                coroutineScope.launch {
                    lazyColumnState.scrollToItem(index)
                }
                break
            } else if (bundleItem.tracks.isNotEmpty()) {
                index += bundleItem.tracks.size
            }
        }
    }

    MainTheme {
        ConstraintLayout {
            val (leftArrow, title, list) = createRefs()

            // The arrow uses its own interaction source with indication null, so a tap shows no
            // ripple.
            Image(
                painterResource(id = R.drawable.left_arrow_play_icon),
                "backButton",
                modifier = Modifier
                    .constrainAs(leftArrow) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
                    .clickable(
                        onClick = PopBackAction(navController = navController, backEnabled),
                        enabled = backEnabled.value,
                        interactionSource = backInteractionSource,
                        indication = null
                    )
            )

            Text(
                "Sounds",
                fontSize = 20.sp,
                color = androidx.compose.ui.graphics.Color.Black,
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
            )

            // The arrow, title and list are all pinned to the parent's top, so the 50 dp top
            // padding keeps the list below the other two.
            LazyColumn(
                state = lazyColumnState,
                contentPadding = PaddingValues(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 10.dp
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 50.dp)
                    .constrainAs(list) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Rows are emitted in the header-then-tracks order that the side effect's index
                // sum assumes, so changing one requires changing the other.
                for ((bundleIndex, bundleItem) in bundles.withIndex()) {
                    item {
                        MarketBundleItem(bundleItem, navController, viewState)

                    }

                    for ((trackIndex, track) in bundleItem.tracks.withIndex()) {
                        item {
                            // The second argument is true only for the bundle's last track.
                            MarketTrackItem(
                                track,
                                trackIndex == bundleItem.tracks.count() - 1,
                                viewModel,
                                viewState
                            )
                        }
                    }
                }
            }
        }
    }
}

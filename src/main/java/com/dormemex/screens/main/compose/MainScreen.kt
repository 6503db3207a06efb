/*
 * Builds the main screen as one ConstraintLayout: a logo at the top-start, two tappable icons
 * top-aligned with it at the end edge, the player UI anchored to the top, and a list of available
 * tracks filling the space below. Player state comes from the PlayerViewModel's LiveData, and
 * track data is read from TrackService. The constraint and navigation helpers in this package are
 * passed as lambdas to constrainAs and clickable. The list's scroll state is remembered here and
 * also handed to NotificationStateService, so that service and the LazyColumn work on one state
 * object.
 */
package com.dormemex.screens.main.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController

import com.dormemex.R
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.NotificationStateService
import com.dormemex.services.TrackService
import com.dormemex.themes.MainTheme

/**
 * Forwards navController to both icon handlers and PlayerUi, mainViewModel to PlayerUi and every
 * FavoriteItem, and marketViewModel only to PlayerUi.
 */
@Composable
fun MainScreen(
    navController: NavHostController,
    mainViewModel: PlayerViewModel,
    marketViewModel: MarketViewModel
) {
    // Until the LiveData emits, this holds a default PlayerViewState, so children never see null.
    // PlayerUi receives a snapshot of the value, while each FavoriteItem receives the State
    // itself.
    val viewState = mainViewModel.viewState.observeAsState(initial = PlayerViewState())
    // It is remembered, so the same instance and its scroll position survive recomposition.
    // Reassigning it to the service on each recomposition therefore always stores that same
    // object.
    val scrollState: LazyListState = rememberLazyListState()


    // A single interaction source is shared by both clickable icons, and with indication = null
    // neither shows a press ripple.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // Shares the favorites list state with the notification state service.
    NotificationStateService.listState = scrollState
    // This is passed as-is to PlayerUi and, unlike tracks below, is not unwrapped through a
    // delegate here.
    val trackBundles = TrackService._trackBundles

    // The value is nullable. When it is null no track list is composed at all, and when it is an
    // empty list a placeholder is shown instead.
    val tracks by TrackService._availableTracks


    MainTheme {
        ConstraintLayout(Modifier.fillMaxSize()) {
            // All references are created up front, so the about icon can link to info even though
            // the info composable is declared after it.
            val logo = createRef()
            val info = createRef()
            val about = createRef()
            val topChain = createRef()
            val playerSelectorRef = createRef()
            val favoritePlaylistsRef = createRef()


            Image(
                painter = painterResource(id = R.drawable.main_screen_logo),
                contentDescription = "logo",
                modifier = Modifier
                    .size(48.dp)
                    .constrainAs(logo, ParentStartTopConstraints)
            )

            // The modifier order matters: clickable comes after the 16dp end padding, so that
            // padding strip is not tappable.
            Image(
                imageVector = Icons.Outlined.Info,
                contentDescription = "about",
                modifier = Modifier
                    .size(48.dp)
                    .padding(end = 16.dp)
                    .constrainAs(about, LogoInfoConstraints(logo, info))
                    .clickable(
                        indication = null,
                        interactionSource = mutableInteractionSource,
                        enabled = true,
                        onClick = AboutNavigation(navController)
                    )
            )

            Image(
                painter = painterResource(id = R.drawable.main_screen_icon),
                contentDescription = "info",
                modifier = Modifier
                    .size(48.dp)
                    .padding(end = 16.dp)
                    .clickable(
                        indication = null,
                        interactionSource = mutableInteractionSource,
                        enabled = true,
                        onClick = InfoNavigation(navController)
                    )
                    .constrainAs(info, EndTopLogoConstraints(logo))

            )

            with(trackBundles) {
                // PlayerUi links to the parent's top, start and end with 16dp padding, and its
                // bottom edge is the anchor the track list hangs from.
                PlayerUi(
                    modifier = Modifier
                        .padding(16.dp)
                        .constrainAs(playerSelectorRef, ParentStartTopEndConstraints),
                    viewState = viewState.value,
                    playerViewModel = mainViewModel,
                    trackBundles = trackBundles,
                    marketViewModel = marketViewModel,
                    navController = navController
                )

            }
            with(tracks) {
                this?.let {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 12.dp)
                            .constrainAs(favoritePlaylistsRef) {
                                // The list hangs 32dp below PlayerUi (playerSelectorRef) and stretches
                                // down to the parent's bottom edge.
                                top.linkTo(playerSelectorRef.bottom, margin = 32.dp)
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // The list stretches to the gap between its two vertical anchors,
                                // which gives the LazyColumn a bounded height so its rows scroll
                                // inside it.
                                height = Dimension.fillToConstraints
                            },
                        state = scrollState,
                        verticalArrangement = Arrangement.spacedBy(32.dp)
                    ) {
                        // Inside let, tracks is non-null, so this is a plain emptiness test. An
                        // empty list gets one placeholder item instead of track rows.
                        if (tracks?.isEmpty() == true) {
                            // The placeholder is a divider, an error-colored message and a 120dp
                            // heart image, centered in a Column.
                            item {
                                Box(
                                    modifier = Modifier
                                        .padding(16.dp)
                                        .wrapContentWidth(),
                                ) {

                                    Column(
                                        horizontalAlignment = CenterHorizontally,
                                    ) {


                                        HorizontalDivider(
                                            modifier = Modifier
                                                .padding(16.dp)
                                                .fillMaxWidth()
                                                .height(1.dp)
                                        )
                                        Text(
                                            text = stringResource(R.string.no_favorites_error_text),
                                            modifier = Modifier.padding(10.dp),
                                            color = MaterialTheme.colorScheme.error,
                                        )
                                        Image(
                                            painter = painterResource(R.drawable.big_heart),
                                            contentDescription = "no favorites",
                                            modifier = Modifier
                                                .padding(vertical = 5.dp)
                                                .size(120.dp)

                                        )
                                    }
                                }
                            }

                        } else {
                            // Rows are sorted ascending by name on each composition without
                            // changing the source list, so names "Rain" and "Birds" display as
                            // Birds, then Rain.
                            items(it.sortedBy { track -> track.name }) { track ->

                                FavoriteItem(
                                    track = track,
                                    mainViewModel = mainViewModel,
                                    viewState = viewState
                                )
                            }
                        }
                    }
                }

            }

        }


    }

}

/*
 * Draws a bundle's header row: a lock image, then the name filling the free width, then the price
 * at the end. The whole row is one ripple-free click target. The click stores the bundle in the
 * market state object passed in, then navigates to purchase_screen.
 */
package com.dormemex.screens.market.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dormemex.models.TrackBundle
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.themes.OasisTheme

/**
 * The header row of a bundle: its name and price. A tap makes it the current bundle, which the
 * purchase screen shows and buys, and opens that screen.
 */
@Composable
fun MarketBundleItem(bundle: TrackBundle, navController: NavHostController, viewState: State<MarketViewState>) {
    // Remembered so the same source survives recompositions of this row.
    val interactionSource = remember { MutableInteractionSource() }

    // The bottom padding is 10dp, against 25dp on the other sides, which keeps the header close to
    // the track rows that drawTrackBundlesContent places right after it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true
            ) {
                // Written into the state's current value before navigating, so the purchase screen
                // reads the same object with this bundle set.
                viewState.value.currentBundle = bundle
                navController.navigate("purchase_screen")
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With contentDescription null, the lock image gives accessibility services no label.
        Image(
            painter = painterResource(id = OasisTheme.images.lock),
            contentDescription = null
        )
        // weight(1f) takes all the width left after the lock and the price, so a long name is
        // squeezed within that space and never pushes the price off the row.
        Text(
            text = bundle.name,
            modifier = Modifier
                .weight(1f)
                .padding(start = 15.dp, end = 15.dp),
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.xLarge,
            style = OasisTheme.typography.semibold
        )
        // The price text has no weight, so it is measured at its natural width first.
        Text(
            text = bundle.price,
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.large,
            style = OasisTheme.typography.body
        )
    }
}

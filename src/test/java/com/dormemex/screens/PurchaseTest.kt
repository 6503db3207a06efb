/*
 * Tests the bundle and equalizer purchase screens against a BillingClient on which
 * `recordPurchaseForTest` registers a product id. As the tests show, Proceed and Restore succeed
 * only for ids recorded before the tap. `openPurchaseScreen` goes from the main screen to the
 * market to the purchase screen by tapping the same bundle text twice. Outcomes are checked in
 * three places: dialog texts, TrackService's in-memory lists, and Room rows read through
 * repositories taken by reflection from BillingStateService's view model. Dialogs are closed with
 * OK, and where the screen goes next is part of what is checked.
 */
package com.dormemex.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.android.billingclient.api.BillingClient
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.await
import com.dormemex.reaches
import com.dormemex.data.features.settings.SettingsRepository
import com.dormemex.data.features.track.TrackRepository
import com.dormemex.screens.player.compose.EqualizerNavAction
import com.dormemex.services.BillingService
import com.dormemex.services.BillingStateService
import com.dormemex.services.TrackService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8 (and job 7's purchase and restore): the purchase screens against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Searches the merged tree; an empty result never throws, so this can be polled.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * `onNodeWithText` throws unless exactly one node matches, so the tapped text must be unique
     * on screen.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** Main screen -> the bundle's row -> market -> the bundle's row there -> its purchase screen. */
    private fun openPurchaseScreen(bundle: String) {
        compose.await { shown(bundle) }
        tap(bundle)
        compose.await { shown("Sounds") && compose.onAllNodesWithContentDescription("about").fetchSemanticsNodes().isEmpty() }
        // The market may open positioned at another bundle, so the list is scrolled until this
        // bundle's row exists before it is tapped.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(bundle))
        tap(bundle)
        // The purchase screen counts as open once Proceed is shown and the market's "Sounds"
        // header is gone.
        compose.await { shown("Proceed") && !shown("Sounds") }
    }

    /** Taps the dialog's OK and waits until the dialog has gone. */
    private fun closeDialog(message: String) {
        tap("OK")
        compose.await { !shown(message) }
    }

    private fun <T> repository(name: String): T {
        // Reads a private field by its declared name; a renamed field fails with
        // NoSuchFieldException.
        val field = BillingStateService.viewModel.javaClass.getDeclaredField(name).apply { isAccessible = true }
        // The cast is unchecked, so a wrong T fails only where the result is used, with a
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return field.get(BillingStateService.viewModel) as T
    }

    /**
     * `runBlocking` runs the repository read to completion on the test thread; only the ids are
     * compared.
     */
    private fun storedTrackIds() =
        runBlocking { repository<TrackRepository>("trackRepository").getAll().map { it.id }.toSet() }

    /**
     * The `!!` fails if no settings row has been stored.
     */
    private fun storedEqAvailable() =
        runBlocking { repository<SettingsRepository>("settingsRepository").getSettings()!!.eqAvailable }

    /**
     * A bundle is still offered while its product id is in `trackBundles`.
     */
    private fun offered(productId: String) = TrackService.trackBundles.any { it.productId == productId }

    private fun available(name: String) = TrackService.availableTracks.any { it.name == name }

    @Test
    fun unpaidBundlePurchaseFailsThenARecordedOneUnlocksItsTracks() {
        openPurchaseScreen("Sound bundle 1")
        // The price shown is the one for this bundle's product.
        assertTrue(shown("Unlock") && shown("$2.99") && shown("Restore purchases"))

        // Unpaid: the billing flow ends cancelled and the "failed" dialog shows; OK stays here.
        tap("Proceed")
        compose.await { shown("Failed to purchase") }
        // A failed purchase must also clear `purchaseProcess`.
        assertFalse(BillingService.purchaseProcess)
        closeDialog("Failed to purchase")
        // OK on the failure dialog leaves the purchase screen open.
        assertTrue(shown("Proceed"))

        // Restore finds nothing.
        tap("Restore purchases")
        compose.await { shown("Not purchased before") }
        closeDialog("Not purchased before")
        // After the failures nothing has changed: the bundle is still offered, its track is not
        // available, and track id 4 is not stored.
        assertTrue(offered("baby_sounds_lite_bundle_0"))
        assertFalse(available("White Noise"))
        assertFalse(4 in storedTrackIds())

        // Paid: the tracks are stored, listed and the bundle is no longer offered; OK leaves.
        BillingClient.recordPurchaseForTest("baby_sounds_lite_bundle_0")
        tap("Proceed")
        compose.await { shown("Purchase successful") }
        // Bundle 0 unlocks White Noise and Lullaby (ids 4 and 5) and drops out of the offers.
        compose.await { available("White Noise") && available("Lullaby") && !offered("baby_sounds_lite_bundle_0") }
        assertTrue(storedTrackIds().containsAll(listOf(4, 5)))
        // Bundle 1 stays offered and its track id 6 is not stored, so only the bought bundle was
        // unlocked.
        assertTrue(offered("baby_sounds_lite_bundle_1"))
        assertFalse(6 in storedTrackIds())
        closeDialog("Purchase successful")
        // OK on the success dialog leaves for the market.
        compose.await { shown("Sounds") }

        compose.onNodeWithContentDescription("backButton").performClick()
        compose.await { shown("Sound bundle 2") && !shown("Sounds") }
        // The bought bundle's row is gone from the main screen.
        assertFalse(shown("Sound bundle 1"))
        val list = compose.onNode(hasScrollAction())
        // `performScrollToNode` throws if no node matches, so these scrolls are the check that
        // both tracks are listed.
        list.performScrollToNode(hasText("Lullaby"))
        list.performScrollToNode(hasText("White Noise"))
    }

    @Test
    fun dismissGoesBackToTheMarket() {
        openPurchaseScreen("Sound bundle 2")
        // The dismiss control is the only clickable on this screen without a Text property.
        compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        compose.await { shown("Sounds") && !shown("Proceed") }
        assertTrue(offered("baby_sounds_lite_bundle_1"))
    }

    @Test
    fun restoreFindingRecordedPurchasesUnlocksThem() {
        // Both purchases are recorded before any screen opens, so Restore can find them.
        BillingClient.recordPurchaseForTest("baby_sounds_lite_bundle_1")
        BillingClient.recordPurchaseForTest("equalizer")
        openPurchaseScreen("Sound bundle 3")
        compose.await { !TrackService.eqAvailable }

        tap("Restore purchases")
        compose.await { shown("Purchase successful") }
        // Restore unlocks every recorded product, bundle 1's Fan and the equalizer, even though
        // the screen was opened for bundle 3.
        compose.await { available("Fan") && TrackService.eqAvailable && storedEqAvailable() }
        assertTrue(6 in storedTrackIds())
        assertFalse(offered("baby_sounds_lite_bundle_1"))
        // Bundle 2 was never recorded, so it stays offered and Brook stays locked.
        assertTrue(offered("baby_sounds_lite_bundle_2"))
        assertFalse(available("Brook"))
        assertFalse(BillingService.purchaseProcess)
        closeDialog("Purchase successful")
        compose.await { shown("Sounds") }
    }

    @Test
    fun lockedEqualizerButtonOpensItsPurchaseScreenAndARecordedPurchaseUnlocksIt() {
        // Play a free track, open the player, then its equalizer button while locked.
        compose.await { shown("Heartbeat") && !TrackService.eqAvailable }
        val heartbeat = TrackService.allTracks.first { it.name == "Heartbeat" }
        // Several nodes may capture the same track, for example cover and play icon; the first in
        // tree order is tapped.
        compose.onAllNodes(clickHolding { it === heartbeat })[0].performClick()
        val playerBar = hasText("Heartbeat") and hasClickAction()
        compose.await { TrackService.isPlay && compose.onAllNodes(playerBar).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(playerBar).performClick()
        // Matches the button by the type of the handler it captures, since it has no text to
        // search for.
        val eqButton = clickHolding { it is EqualizerNavAction }
        compose.await { compose.onAllNodes(eqButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(eqButton).performClick()
        compose.await { shown("Unlock the equalizer") }
        assertTrue(shown("$1.99"))

        tap("Proceed")
        compose.await { shown("Failed to purchase") }
        closeDialog("Failed to purchase")
        // A failed equalizer purchase leaves it locked.
        assertFalse(TrackService.eqAvailable)

        BillingClient.recordPurchaseForTest("equalizer")
        tap("Proceed")
        compose.await { shown("Purchase successful") }
        compose.await { TrackService.eqAvailable && storedEqAvailable() }
        closeDialog("Purchase successful")

        // Back on the player, the same button now opens the equalizer.
        compose.await { compose.onAllNodes(eqButton).fetchSemanticsNodes().isNotEmpty() && !shown("Proceed") }
        compose.onNode(eqButton).performClick()
        compose.await { shown("EQ 1") }
        assertEquals(false, shown("Unlock the equalizer"))
    }
}

/** A clickable whose handler holds a value matching [found] (in the handler's captured fields). */
private fun clickHolding(found: (Any) -> Boolean) = SemanticsMatcher("click handler holding a value") { node ->
    val action = node.config.getOrNull(SemanticsActions.OnClick)?.action
    // A node without an OnClick action, or with a null action, never matches.
    action != null && reaches(action, 3, found)
}

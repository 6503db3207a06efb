/*
 * Drives MainActivity on Robolectric through the Compose test rule to check the market screen that
 * opens from a main-screen bundle row: which rows it shows, in what order, and how its timed demos
 * play. FreshAppRule has the lower rule order, so it wraps the Compose rule and its setup runs
 * before the activity launches. The helpers read the semantics tree. `rows` rebuilds the on-screen
 * order from node bounds, and `demoIcon` finds a clickable by the Track object its click handler
 * captures. Demo timing is driven by idling Robolectric's main looper for set durations. Playback
 * state is read from PlayerService.demoSound and BillingStateService's view state.
 */
package com.dormemex.screens

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.await
import com.dormemex.reaches
import com.dormemex.services.BillingStateService
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the market (add sounds) opened from the main screen's bundle rows, and its demos. */
@RunWith(RobolectricTestRunner::class)
class MarketTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * `fetchSemanticsNodes` on an all-nodes query returns an empty list instead of throwing when
     * nothing matches, so this can be polled inside `await`; it searches the merged tree.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The bundle and track names the market shows, from top to bottom. */
    private fun rows(): List<String> {
        // Only these names survive the final filter, so headers such as "Sounds" and any other
        // text are dropped from the result.
        val names = TrackService.allTracks.map { it.name } + (1..3).map { "Sound bundle $it" }
        // Nodes that are composed but not placed, or have empty bounds, are skipped; sorting by
        // top edge gives the visual order, and a node carrying several texts contributes them all
        // in their stored order.
        return compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .filter { it.layoutInfo.isPlaced && !it.boundsInRoot.isEmpty }
            .sortedBy { it.boundsInRoot.top }
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            .filter { it in names }
    }

    /** Taps a bundle row on the main screen and waits until the market has replaced it. */
    private fun openMarketFrom(bundleRow: String) {
        // The row may not be composed right after launch, so wait for it before clicking,
        // otherwise `onNodeWithText` throws.
        compose.await { shown(bundleRow) }
        compose.onNodeWithText(bundleRow).performClick()
        // The market counts as open once "Sounds" is visible and no node with the "about" content
        // description is left from the main screen.
        compose.await {
            shown("Sounds") && compose.onAllNodesWithContentDescription("about").fetchSemanticsNodes().isEmpty()
        }
    }

    /** The play/pause icon of a track's row: the clickable whose handler holds that track. */
    private fun demoIcon(name: String): SemanticsNodeInteraction {
        // `first` throws NoSuchElementException for an unknown name, failing the test before any
        // matching is tried.
        val track = TrackService.allTracks.first { it.name == name }
        // Matches by identity of the captured Track, not by text or position; the description
        // string only shows up in failure messages.
        return compose.onNode(SemanticsMatcher("demo icon of $name") { it.clickHolds(track) })
    }

    /**
     * Read afresh on every access; the `!!` fails if the view state has not been emitted yet.
     */
    private val market get() = BillingStateService.viewModel.viewState.value!!

    @Test
    fun bundleRowOpensMarketAtThatBundleWithItsTracks() {
        openMarketFrom("Sound bundle 3")
        // The market scrolls to the bundle tapped on the main screen; each bundle row is followed
        // by its own tracks from tracks.json.
        compose.await { shown("Brook") }
        // Only the last four are compared, since rows above bundle 2 may still be visible; each
        // bundle is followed by its own track (bundle 2 by Fan, bundle 3 by Brook).
        assertEquals(listOf("Sound bundle 2", "Fan", "Sound bundle 3", "Brook"), rows().takeLast(4))

        // Free tracks and the equalizer are not offered.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Sound bundle 1"))
        // After scrolling to the top, bundle 1 leads, followed by its two tracks; Rain, shown on
        // the main screen, must not appear here.
        assertEquals(listOf("Sound bundle 1", "White Noise", "Lullaby"), rows().take(3))
        assertFalse(shown("Rain"))
        assertFalse(shown("Equalizer"))
    }

    @Test
    fun demoPlaysForFiveSecondsOrUntilTappedAgain() {
        openMarketFrom("Sound bundle 1")
        // The shadow looper lets the test advance main-thread time by hand, so the demo timer
        // fires only when `idleFor` is called.
        val looper = shadowOf(Looper.getMainLooper())

        demoIcon("White Noise").performClick()
        // Kept so that later checks can compare this exact sound object after another demo starts.
        val whiteNoise = PlayerService.demoSound!!
        assertTrue(whiteNoise.isPlaying)
        compose.await { market.isPlay && market.currentDemoTrack?.name == "White Noise" }

        // It stops by itself after DemoTimerService's five seconds, not before.
        looper.idleFor(Duration.ofMillis(4_000))
        assertTrue(whiteNoise.isPlaying)
        // 4,000 + 1,100 = 5,100 ms since the tap, so the five-second stop must have fired by now.
        looper.idleFor(Duration.ofMillis(1_100))
        assertFalse(whiteNoise.isPlaying)
        compose.await { !market.isPlay }

        // Tapped again it plays again; another track's demo replaces it, with a new five seconds.
        demoIcon("White Noise").performClick()
        assertTrue(whiteNoise.isPlaying)
        compose.await { market.isPlay }
        // White Noise has run 3,000 ms when Lullaby is tapped.
        looper.idleFor(Duration.ofMillis(3_000))
        demoIcon("Lullaby").performClick()
        val lullaby = PlayerService.demoSound!!
        assertNotSame(whiteNoise, lullaby)
        assertFalse(whiteNoise.isPlaying)
        // The replaced demo is destroyed, not only paused.
        assertTrue(whiteNoise.isDestroyed)
        assertTrue(lullaby.isPlaying)
        compose.await { market.isPlay && market.currentDemoTrack?.name == "Lullaby" }
        // Lullaby has now run 3,000 ms, which is 6,000 ms after White Noise's restart; it still
        // plays, so the timer restarted with the new demo and did not carry over.
        looper.idleFor(Duration.ofMillis(3_000))
        assertTrue(lullaby.isPlaying)

        // A second tap on the playing demo stops it.
        demoIcon("Lullaby").performClick()
        assertFalse(lullaby.isPlaying)
        compose.await { !market.isPlay }
        // Stopping clears only `isPlay`; `currentDemoTrack` still names the last demo.
        assertEquals("Lullaby", market.currentDemoTrack?.name)
    }
}

/** Whether this node's click handler holds [value] (found in the handler's captured fields). */
private fun SemanticsNode.clickHolds(value: Any): Boolean {
    // A node without an OnClick action, or with a null action, never matches.
    val action = config.getOrNull(SemanticsActions.OnClick)?.action ?: return false
    return reaches(action, 3) { it === value }
}

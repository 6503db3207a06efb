/*
 * Checks that playing a track from the main screen starts, stores and announces it, and that each
 * player-screen button works. The screen size is fixed through Robolectric qualifiers so the
 * layout is the same on every run. Nodes are found by structure: `siblingsOf` locates the plain
 * text node for a name and returns its parent's children and its index, and the row and
 * player-icon helpers pick neighbours by offset or by filtering. Clicks run the semantics OnClick
 * action directly. `waitFor` wraps `compose.await` and, on timeout, rethrows with a dump of the
 * screen texts, TrackService and PlayerService state, and the last notification. `reload` resets
 * in-memory state before calling `PlayerViewModel.load`, so any value seen afterwards was restored
 * from storage.
 */
package com.dormemex.screens

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.await
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import com.dormemex.utils.ImageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 3 and 4: playing a track from the main screen, and the player screen's controls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayerScreenTest {
    @get:Rule(order = 0) val fresh = FreshAppRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Each access goes through a new provider, but for the same activity it returns the same
     * activity-scoped PlayerViewModel.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[PlayerViewModel::class.java]

    /**
     * Every test starts only after both a free track and a bundle row are on the main screen.
     */
    @Before fun pastSplash() = waitFor { shown("Rain") && shown("Sound bundle 1") }

    /**
     * Uses the unmerged tree so texts folded into clickable rows are listed one by one; this is
     * used only in failure messages.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }

    /**
     * The original AssertionError is kept as the cause so the timeout trace is not lost.
     */
    private fun waitFor(condition: () -> Boolean) = try { compose.await(condition) }
        catch (e: AssertionError) {
            // Each value here is read at failure time, so the message shows the state the
            // condition last saw, not the state at the start.
            throw AssertionError("not reached; on the screen: ${texts()}; track ${TrackService.currentTrack.name}, " +
                "playing ${TrackService.isPlay}, sound ${PlayerService.currentSound?.isPlaying}, " +
                "favourites ${TrackService.favorites.map { it.name }}, notification ${notificationText()}", e)
        }

    /**
     * The unmerged tree also finds texts whose nodes are merged into a clickable parent.
     */
    private fun shown(text: String) =
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Clicks the node through its click action (as accessibility does): with the placeholder art the
     * player's next and like icons overlap, so a tap at next's centre would land on like.
     */
    private fun click(node: SemanticsNode) =
        compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }, useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.OnClick)

    /** The semantics nodes laid out beside the text [name] (its siblings), the text included. */
    private fun siblingsOf(name: String): Pair<List<SemanticsNode>, Int> {
        // A clickable node with the same text, such as the player bar, is skipped so the plain
        // label is used; `first` throws if no such label exists.
        val text = compose.onAllNodes(hasText(name), useUnmergedTree = true).fetchSemanticsNodes()
            .first { it.config.getOrNull(SemanticsActions.OnClick) == null }
        // The label's parent holds the whole row, so its children are the siblings; `!!` fails if
        // the label is the root.
        val siblings = text.parent!!.children
        return siblings to siblings.indexOfFirst { it.id == text.id }
    }

    /** A main-screen row: cover image, play/pause icon, name, like. */
    private fun rowImage(name: String) = siblingsOf(name).let { (nodes, i) -> nodes[i - 2] }
    /**
     * In a row laid out as cover, play, name, like, a name at index 2 gives the play icon at 1 and
     * the cover at 0.
     */
    private fun rowPlayIcon(name: String) = siblingsOf(name).let { (nodes, i) -> nodes[i - 1] }

    /** The player screen's icons: arrow, details, previous, play, next, like, list, equalizer. */
    private fun playerIcons(): List<SemanticsNode> =
        siblingsOf(TrackService.currentTrack.name).first.filter {
            // Clickable nodes with a progress-bar range, such as a seek slider, are left out;
            // exactly eight must remain, and the assertion message lists each node's config if
            // not.
            it.config.getOrNull(SemanticsActions.OnClick) != null &&
                it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) == null
        }.also { assertEquals(it.map { n -> n.config.toString() }.toString(), 8, it.size) }

    private fun notificationText(): String? {
        // The manager is the Robolectric-shadowed one, whose shadow records every posted
        // notification.
        val manager = compose.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reads the text extra of the most recently posted notification; null if nothing has been
        // posted.
        return shadowOf(manager).allNotifications.lastOrNull()
            ?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()
    }

    /**
     * All four checks must agree, so a track marked current whose sound is paused or missing does
     * not count as playing.
     */
    private fun playing(name: String) = TrackService.currentTrack.name == name && TrackService.isPlay &&
        PlayerService.currentSound?.isPlaying == true && PlayerService.currentSound?.isPaused == false

    /** Loads the stored state again, as the next start does (nothing playing). */
    private fun reload() {
        // The values set here (Fan, zero plays, no favourites) are ones the tests never expect
        // after loading, so any expected value that comes back must come from the stored state.
        compose.runOnUiThread {
            PlayerService.pause()
            TrackService.currentTrack = TrackService.allTracks.first { it.name == "Fan" }
            TrackService.countPlay = 0
            TrackService.favorites = arrayListOf()
            viewModel.load(compose.activity.applicationContext)
        }
    }

    @Test
    fun tapOnTrackPlaysItStoresItAndUpdatesTheNotification() {
        click(rowImage("Ocean Waves"))
        // `countCurrent` reaching 1 means the tapped track has become current once.
        waitFor { playing("Ocean Waves") && TrackService.countCurrent == 1 }
        // Only the file name is compared, so the path in front of it does not matter.
        assertEquals("ocean_waves.ogg", TrackService.currentTrack.audio.substringAfterLast('/'))
        waitFor { notificationText() == "Ocean Waves" }
        // The first play of the test brings `countPlay` to 1, and the second play to 2.
        assertEquals(1L, TrackService.countPlay)
        val oceanWaves = PlayerService.currentSound!!

        click(rowPlayIcon("Heartbeat"))
        waitFor { playing("Heartbeat") && notificationText() == "Heartbeat" }
        // Starting another track destroys the previous sound object rather than keeping it paused.
        assertTrue(oceanWaves.isDestroyed)
        assertEquals(2L, TrackService.countPlay)

        // The current track and the play count are in Room: a new load restores them.
        reload()
        // Both values were overwritten by `reload`, so seeing Heartbeat and 2 proves they were
        // restored from Room.
        waitFor { TrackService.currentTrack.name == "Heartbeat" && TrackService.countPlay == 2L }
    }

    @Test
    fun playerScreenControls() {
        click(rowImage("Rain"))
        waitFor { playing("Rain") }
        // The player bar is the only clickable node showing the track's name on the main screen.
        compose.onNode(hasText("Rain") and hasClickAction()).performClick() // the player bar
        waitFor { !shown("Sound bundle 1") && shown("Rain") }
        // the blurred background gets a bitmap of its own, so the cover stays as it is
        val cover = TrackService.currentTrack.bitmap!!.asAndroidBitmap()
        // `blur` returns a different bitmap object from its input, so blurring does not alter the
        // cover.
        assertNotSame(cover, ImageUtil.blur(compose.activity, cover, 25, 1f))

        // play/pause toggles
        click(playerIcons()[3])
        waitFor { !TrackService.isPlay && PlayerService.currentSound!!.isPaused }
        click(playerIcons()[3])
        waitFor { playing("Rain") }

        // previous from the first track wraps to the last, next from the last to the first
        click(playerIcons()[2])
        waitFor { playing("Ocean Waves") && shown("Ocean Waves") }
        click(playerIcons()[4])
        waitFor { playing("Rain") && shown("Rain") }
        click(playerIcons()[4])
        waitFor { playing("Heartbeat") && shown("Heartbeat") }

        // details show the track's detail text, and hide it again
        assertTrue(!shown("Mother's heartbeat"))
        // Index 1 toggles the detail text of the current track.
        click(playerIcons()[1])
        waitFor { shown("Mother's heartbeat") }
        click(playerIcons()[1])
        waitFor { !shown("Mother's heartbeat") }

        // like: a favourite, stored in Room and restored by the next load; a second tap removes it
        val heartbeat = TrackService.currentTrack
        // Index 5 is like; the notification text must still be the track name after liking.
        click(playerIcons()[5])
        waitFor { TrackService.favorites == listOf(heartbeat) && notificationText() == "Heartbeat" }
        // Also waits for `favoritesSize` before `reload`.
        waitFor { TrackService.favoritesSize == 1 }
        reload()
        waitFor { TrackService.favorites.map { it.name } == listOf("Heartbeat") }
        click(playerIcons()[5])
        waitFor { TrackService.favorites.isEmpty() }

        // equalizer: locked opens the purchase screen, unlocked the equalizer
        TrackService.eqAvailable = false
        // Index 7 is the equalizer button.
        click(playerIcons()[7])
        waitFor { shown("Unlock the equalizer") }
        // Back is sent through the dispatcher on the UI thread, the same path a system back press
        // takes.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor { !shown("Unlock the equalizer") && shown("Heartbeat") }
        TrackService.eqAvailable = true
        click(playerIcons()[7])
        waitFor { shown("EQ 1") }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor { !shown("EQ 1") && shown("Heartbeat") }

        // the list button goes back to the main screen
        click(playerIcons()[6])
        waitFor { shown("Sound bundle 1") }
    }
}

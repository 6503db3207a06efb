/*
 * Launches MainActivity through ActivityScenario after FreshAppRule has reset the process-wide
 * objects. The screen is checked through an empty compose rule that attaches to whatever activity
 * is running. Each test calls launch and then polls with waitFor, which drives the compose clock
 * through the await extension; shown and texts read the unmerged semantics tree. The injection
 * test reads private fields by reflection to prove that the controller, the view models and every
 * repository share single instances.
 */
package com.dormemex

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.NotificationStateService
import com.dormemex.services.PlayerService
import com.dormemex.services.TimerService
import com.dormemex.services.TrackService
import com.dormemex.services.media.MediaNotificationControllerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 1 and 2: the app's start (splash, injection) and the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    /**
     * Order 0 runs outside the compose rule, so the static state is reset before anything in the
     * test composes.
     */
    @get:Rule(order = 0) val fresh = FreshAppRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    private fun launch(): MainActivity {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        var activity: MainActivity? = null
        // onActivity runs its block on the main thread and returns only after it, so activity is
        // set by the next line.
        scenario!!.onActivity { activity = it }
        return activity!!
    }

    /**
     * Closing the scenario destroys the activity, so the next test launches a new one.
     */
    @After fun close() { scenario?.close() }

    private fun shown(text: String) =
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Wraps await's timeout so that the failure lists every text on the screen at that moment.
     */
    private fun waitFor(condition: () -> Boolean) = try { compose.await(condition) }
        catch (e: AssertionError) { throw AssertionError("not reached; on the screen: ${texts()}", e) }

    private fun texts() = compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n -> n.config[androidx.compose.ui.semantics.SemanticsProperties.Text].map { it.text } }

    private fun field(owner: Any, name: String): Any =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!

    /** The Room database a repository's DAO writes to. */
    private fun databaseOf(repository: Any): Any {
        // Takes the first declared field whose name ends in Dao. Room's DAO implementations hold
        // their database in a field named __db.
        val dao = repository.javaClass.declaredFields.first { it.name.endsWith("Dao") }
            .apply { isAccessible = true }.get(repository)!!
        return field(dao, "__db")
    }

    @Test
    fun startShowsSplashThenMainScreenWithInjectedParts() {
        // With the clock frozen, the splash's three-second delay moves only when the test advances
        // time, so the 2.5 s check cannot race it.
        compose.mainClock.autoAdvance = false
        val activity = launch()
        compose.waitForIdle()
        compose.onNodeWithText("Baby Sleep Sounds").assertExists()
        compose.mainClock.advanceTimeBy(2500)
        compose.onNodeWithText("Baby Sleep Sounds").assertExists()
        // waitFor advances the clock 100 ms per round, so the navigation fires once the clock
        // passes 3 s.
        waitFor { !shown("Baby Sleep Sounds") && shown("Heartbeat") }

        // Injection: the controller in super.onCreate, the view models from Hilt's factory.
        val controller = activity.mediaNotificationController
        assertTrue(controller is MediaNotificationControllerImpl)
        // There is one controller instance, and it is also the one held in both services' static
        // fields.
        assertSame(controller, PlayerService.mediaNotificationController)
        assertSame(controller, TimerService.mediaNotificationController)
        val provider = ViewModelProvider(activity)
        val player = provider[PlayerViewModel::class.java]
        val market = provider[MarketViewModel::class.java]
        val equalizer = provider[EqualizerViewModel::class.java]
        // The player view model from the activity's provider is the same one
        // NotificationStateService keeps.
        assertSame(player, NotificationStateService.viewModel)
        // One MediaSessionCompat and one Room database for the whole app.
        assertSame(field(controller, "mediaSession"),
            field(field(player, "mediaNotificationController"), "mediaSession"))
        // Each repository's DAO must lead to the very database that the player's track repository
        // uses.
        val db = databaseOf(field(player, "trackRepository"))
        for (repository in listOf(field(player, "favoriteRepository"), field(player, "equalizerRepository"),
                field(player, "settingsRepository"), field(market, "trackRepository"),
                field(market, "settingsRepository"), field(equalizer, "equalizerRepository"),
                field(equalizer, "trackRepository"))) {
            assertSame(db, databaseOf(repository))
        }
    }

    @Test
    fun stillInitialisedPlayerSkipsTheSplash() {
        // Set before launch, as if the player were still running earlier in the same process.
        PlayerService.initialized = true
        compose.mainClock.autoAdvance = false
        launch()
        compose.waitForIdle()
        // The clock has not moved, so the title's absence means the splash was skipped, not
        // finished.
        assertTrue(!shown("Baby Sleep Sounds"))
        waitFor { shown("Heartbeat") }
    }

    @Test
    fun mainScreenListsFreeTracksByNameAndBundlesAndOpensInfoAndAbout() {
        val activity = launch()
        waitFor { shown("Rain") && shown("Sound bundle 3") }
        val tops = listOf("Heartbeat", "Ocean Waves", "Rain").map {
            compose.onNodeWithText(it, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top
        }
        assertEquals(tops.sorted(), tops)
        // Strictly increasing tops mean the three names sit top to bottom in this order, with no
        // two on one row.
        assertTrue(tops.zipWithNext().all { (a, b) -> a < b })
        // Bundle tracks are not listed; the bundles are offered instead.
        assertTrue(!shown("White Noise") && !shown("Fan") && !shown("Brook"))
        for (bundle in listOf("Sound bundle 1", "Sound bundle 2", "Sound bundle 3")) {
            compose.onNode(hasText(bundle) and hasClickAction()).assertExists()
        }

        compose.onNodeWithContentDescription("info").performClick()
        waitFor { shown("Tinnitus information") && !shown("Heartbeat") }
        // The back dispatcher is called on the main thread, where the activity's callbacks run.
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        waitFor { shown("Heartbeat") && !shown("Tinnitus information") }

        compose.onNodeWithContentDescription("about").performClick()
        waitFor { shown("About") && !shown("Heartbeat") }
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        waitFor { shown("Heartbeat") && !shown("About") }
    }

    @Test
    fun emptyTrackListShowsTheMessage() {
        launch()
        waitFor { shown("Rain") }
        assertTrue(!shown("No sounds available"))
        // Empties the list on the UI thread while the screen is shown. The message must replace
        // the list without a relaunch.
        compose.runOnUiThread { TrackService.availableTracks = arrayListOf() }
        waitFor { shown("No sounds available") && !shown("Rain") }
    }
}

/*
 * Drives the player through a running MainActivity, then reads what the NotificationManager shadow
 * holds under id 100 and what TrackService and PlayerService report. Robolectric records a started
 * service but never runs it. So the tests take each started Intent from the application's shadow
 * and run the service themselves with Robolectric.buildService. Notification actions are fired
 * through their PendingIntents, as the system would fire them, and so reach MediaControlService.
 * State that changes on the main thread is polled with compose.await rather than read once.
 */
package com.dormemex.services

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.R
import com.dormemex.await
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.services.media.MediaControlService
import com.dormemex.services.media.MediaPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: the foreground media notification, its actions, audio focus; and the player's shutdown. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * Order 0 makes FreshAppRule the outer rule, so its setup runs before the compose rule
     * launches MainActivity, and its teardown runs after the activity is gone.
     */
    @get:Rule(order = 0) val fresh = FreshAppRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * These are getters, not stored values. Each read goes to the current activity and manager, so
     * a check inside compose.await sees the latest posted notification rather than one captured
     * earlier.
     */
    private val app get() = compose.activity.application as Application
    private val viewModel get() = ViewModelProvider(compose.activity)[PlayerViewModel::class.java]
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notification: Notification? get() = shadowOf(manager).getNotification(100)
    /**
     * Null-safe along the whole chain, so while no notification is posted this gives null, and an
     * await condition stays false instead of throwing.
     */
    private fun text(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()
    /**
     * Unlike text, this throws when the notification is missing. Kotlin binds the infix and
     * tighter than !=, so this reads (flags and FLAG_ONGOING_EVENT) != 0.
     */
    private fun ongoing(n: Notification?) = n!!.flags and Notification.FLAG_ONGOING_EVENT != 0

    /**
     * Waits until some node shows the text Heartbeat before any test starts.
     */
    @Before fun pastSplash() = compose.await { compose.onAllNodesWithText("Heartbeat").fetchSemanticsNodes().isNotEmpty() }

    private fun play(name: String) {
        compose.runOnUiThread {
            // first throws NoSuchElementException when no available track has that name, so a
            // misspelt name fails here rather than timing out.
            viewModel.obtainEvent(PlayerEvent.OnTrackItemClick(TrackService.availableTracks.first { it.name == name }))
        }
        // Waiting for the notification text as well means that later reads of notification see
        // this track, not the one before it.
        compose.await { TrackService.isPlay && PlayerService.currentSound?.isPlaying == true && text(notification) == name }
    }

    /** Sends the notification's action [index] as the system does and runs the service it starts. */
    private fun sendAction(index: Int, expectedAction: String) {
        // Cleared first, so nextStartedService below returns the service this one action starts,
        // not one the activity queued earlier.
        shadowOf(app).clearStartedServices()
        notification!!.actions[index].actionIntent.send()
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals(MediaControlService::class.java.name, intent.component!!.className)
        assertEquals(expectedAction, intent.action)
        // The shadow only records the start. Building the service and calling startCommand(0, 1)
        // is what makes MediaControlService act on the Intent.
        compose.runOnUiThread { Robolectric.buildService(MediaControlService::class.java, intent).create().startCommand(0, 1) }
    }

    @Test
    fun foregroundNotificationShowsTheTrackAndItsActionsControlThePlayer() {
        play("Rain")
        // The service the activity started posts the notification in the foreground.
        var started: Intent
        // Skips any other services the activity started until the MediaPlayerService Intent comes
        // up.
        do { started = shadowOf(app).nextStartedService } while (started.component?.className != MediaPlayerService::class.java.name)
        val service = Robolectric.buildService(MediaPlayerService::class.java, started).create().startCommand(0, 1).get()
        val foreground = shadowOf(service).lastForegroundNotification
        assertNotNull(foreground)
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Rain", text(foreground))
        assertTrue(ongoing(foreground))
        // sendAction relies on this order of actions: 0 is Prev, 1 is PlayPause, 2 is Next and 3
        // is Favorite.
        assertEquals(4, foreground.actions.size)

        sendAction(1, "PlayPause")
        // Pausing leaves the notification posted but no longer ongoing, so the user could swipe it
        // away.
        compose.await { !TrackService.isPlay && !ongoing(notification) }
        assertTrue(PlayerService.currentSound!!.isPaused)
        sendAction(1, "PlayPause")
        compose.await { TrackService.isPlay && ongoing(notification) && !PlayerService.currentSound!!.isPaused }

        // Next from Rain gives Heartbeat, and Prev from Rain gives Ocean Waves. So among the
        // available tracks Rain is first, Heartbeat second and Ocean Waves last.
        sendAction(2, "Next")
        compose.await { TrackService.currentTrack.name == "Heartbeat" && text(notification) == "Heartbeat" }
        assertTrue(PlayerService.currentSound!!.isPlaying)
        sendAction(0, "Prev")
        compose.await { TrackService.currentTrack.name == "Rain" && text(notification) == "Rain" }
        sendAction(0, "Prev") // wraps to the last track
        compose.await { TrackService.currentTrack.name == "Ocean Waves" && text(notification) == "Ocean Waves" }

        // The Favorite icon follows the current track's state: empty at first, filled after one
        // press, and empty again once a second press removes the track.
        assertEquals(R.drawable.ic_like_empty, notification!!.actions[3].getIcon().resId)
        sendAction(3, "Favorite")
        compose.await { TrackService.favorites.map { it.name } == listOf("Ocean Waves") }
        assertEquals(R.drawable.ic_like, notification!!.actions[3].getIcon().resId)
        sendAction(3, "Favorite")
        compose.await { TrackService.favorites.isEmpty() }
        assertEquals(R.drawable.ic_like_empty, notification!!.actions[3].getIcon().resId)
    }

    @Test
    fun audioFocusLossPausesAndRefreshesTheNotification() {
        play("Heartbeat")
        // This is the listener PlayerService passed with its last audio focus request, so calling
        // it plays the part of the system.
        val listener = shadowOf(PlayerService.audioManager).lastAudioFocusRequest.listener
        compose.runOnUiThread { listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) }
        assertTrue(TrackService.isPlay) // only a lasting loss pauses
        compose.runOnUiThread { listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS) }
        compose.await { viewModel.viewState.value?.isPlay == false }
        assertFalse(TrackService.isPlay)
        assertTrue(PlayerService.currentSound!!.isPaused)
        // The notification is refreshed, not removed: it still shows Heartbeat but is no longer
        // ongoing.
        assertFalse(ongoing(notification))
        assertEquals("Heartbeat", text(notification))
    }

    @Test
    fun stopWhileIdleShutsThePlayerDownButNotWhilePlaying() {
        play("Rain")
        val scenario = compose.activityRule.scenario
        // CREATED stops the activity. While the sound plays, all three services stay initialized
        // and playback goes on.
        scenario.moveToState(Lifecycle.State.CREATED)
        assertTrue(PlayerService.initialized && TrackService.initialized && EqualizerService.initialized)
        assertTrue(PlayerService.currentSound!!.isPlaying)

        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.runOnUiThread { viewModel.obtainEvent(PlayerEvent.OnPlayClick()) }
        compose.await { !TrackService.isPlay }
        // Stopped while paused, all three services report uninitialized. currentSound is still
        // held, so the !! below does not throw, and it is simply not playing.
        scenario.moveToState(Lifecycle.State.CREATED)
        assertFalse(PlayerService.initialized || TrackService.initialized || EqualizerService.initialized)
        assertFalse(PlayerService.currentSound!!.isPlaying)
    }
}

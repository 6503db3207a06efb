/*
 * Tests the sleep timer in fake time: each test starts the activity, plays the first available
 * track at volume 0.8, and then moves the main looper's clock forward by whole or fractional
 * minutes. The timer is started by PlayerEvent.OnChangeDuration from
 * TrackService.startSliderPosition. The checks then read the slider position, the sound's volume
 * and the last posted notification.
 */
package com.dormemex.services

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.R
import com.dormemex.awaitMain
import com.dormemex.screens.player.models.PlayerEvent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4's sleep timer: countdown, fade-out over the last 5 minutes, pause and restore at the end. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {
    /**
     * Only FreshAppRule is used. The activity is built directly in playATrack, and the view model
     * is reached through NotificationStateService.
     */
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    private val player get() = NotificationStateService.viewModel

    /**
     * Runs the main looper's queued and delayed work for that span of fake time. For example, 0.5
     * minutes gives 30,000 ms.
     */
    private fun advance(minutes: Double) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((minutes * 60_000).toLong()))

    private fun volume() = PlayerService.currentSound!!.volume

    private fun notification(): Notification {
        val manager = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(NotificationManager::class.java)
        return shadowOf(manager).allNotifications.last()
    }

    @Before
    fun playATrack() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitMain { TrackService.availableTracks.isNotEmpty() }
        player.obtainEvent(PlayerEvent.OnTrackItemClick(TrackService.availableTracks[0]))
        awaitMain { TrackService.isPlay && PlayerService.currentSound?.isPlaying == true }
        // Setting 0.8 after play lets every later check tell a fade apart from the restored level.
        player.obtainEvent(PlayerEvent.OnChangeVolume(0.8f))
    }

    @Test
    fun defaultPositionStartsNoCountdown() {
        player.obtainEvent(PlayerEvent.OnChangeDuration())
        advance(10.0)
        // At the default position no countdown runs: after ten minutes the slider is still at 125
        // and the volume is untouched.
        assertEquals(125f, TrackService.currentSliderPosition)
        assertEquals(0.8f, volume())
        assertTrue(TrackService.isPlay && PlayerService.currentSound!!.isPlaying)
    }

    @Test
    fun countsDownFadesOverTheLastFiveMinutesThenPausesAndRestores() {
        // Set before OnChangeDuration so the countdown starts from 6. After 0.5 minutes the
        // position must lie between 5 and 6.
        TrackService.startSliderPosition = 6f
        player.obtainEvent(PlayerEvent.OnChangeDuration())
        advance(0.5)
        val early = TrackService.currentSliderPosition
        assertTrue("counting down: $early", early < 6f && early > 5f)
        assertEquals(0.8f, volume())

        advance(3.0) // about 2.5 minutes left
        assertTrue(TrackService.currentSliderPosition < early)
        val fading = volume()
        // About 2.5 minutes remain, half of the five fading minutes, so about 0.4 (half of 0.8) is
        // expected. The bounds leave slack for timing.
        assertTrue("fading: $fading", fading < 0.6f && fading > 0.2f)
        advance(1.5) // about 1 minute left
        assertTrue("still fading: ${volume()}", volume() < fading)
        assertTrue(TrackService.isPlay)
        assertTrue(notification().flags and Notification.FLAG_ONGOING_EVENT != 0)

        // At the end the player pauses. The volume returns to 0.8 on both TrackService and the
        // sound, and the slider resets to 6. The notification is reposted as not ongoing, with a
        // play icon on action 1.
        advance(1.5) // past the end
        assertFalse(TrackService.isPlay)
        assertTrue(PlayerService.currentSound!!.isPaused)
        assertEquals(0.8f, TrackService.volume)
        assertEquals(0.8f, volume())
        assertEquals(6f, TrackService.currentSliderPosition)
        val shown = notification()
        assertEquals(0, shown.flags and Notification.FLAG_ONGOING_EVENT)
        assertEquals(R.drawable.ic_play, shown.actions[1].icon)
    }
}

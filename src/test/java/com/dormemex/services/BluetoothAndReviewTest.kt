/*
 * Checks that a Bluetooth device whose name starts with "BST" unlocks Pro, and that the review
 * flow launches at set play counts. These tests start MainActivity with Robolectric's activity
 * controller instead of the Compose rule, read stored rows through the StoredDatabase rule, and
 * poll with `awaitMain`. A connection is simulated either by broadcasting ACL_CONNECTED for a
 * shadow-named device or by registering a shadow A2DP proxy with a connected device before start.
 * The review tests swap ReviewService's manager for a FakeReviewManager subclass that records
 * `countPlay` each time the flow launches.
 */
package com.dormemex.services

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.dormemex.FreshAppRule
import com.dormemex.StoredDatabase
import com.dormemex.MainActivity
import com.dormemex.awaitMain
import com.dormemex.screens.player.compose.PlayClickAction
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow

/** Job 11 (a "BST" Bluetooth device enables Pro) and job 12 (the review prompt). */
@RunWith(RobolectricTestRunner::class)
class BluetoothAndReviewTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val stored = StoredDatabase()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @Before
    fun grantBluetooth() {
        // Granted before any start, so the app's Bluetooth checks see the permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * `setup` drives the activity through create, start and resume.
     */
    private fun startApp(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    private val player get() = NotificationStateService.viewModel

    /**
     * The same adapter returns a device for the address; only the name set on its shadow tells the
     * devices apart.
     */
    private fun device(address: String, name: String): BluetoothDevice =
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).also { shadowOf(it).setName(name) }

    private fun connect(device: BluetoothDevice) {
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // The broadcast is delivered on the main looper, so idling makes the receivers run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pro means the flag, all seven tracks stored and available, no bundles left, the settings row
     * marked Pro, and the equalizer unlocked.
     */
    private fun assertProEnabledAndStored() {
        awaitMain {
            TrackService.isPro && stored { db ->
                db.trackDao().getCount() == 7 && db.settingsDao().get()?.isPro == true
            }
        }
        awaitMain { TrackService.availableTracks.size == 7 && TrackService.trackBundles.isEmpty() }
        assertTrue(TrackService.eqAvailable)
    }

    @Test
    fun connectingABstDeviceEnablesProAnOtherDeviceDoesNot() {
        startApp()
        // Before any device connects the app is in its free state: three tracks and three bundles.
        awaitMain { TrackService.availableTracks.size == 3 && TrackService.trackBundles.size == 3 }
        // A device name without the BST start leaves every value unchanged.
        connect(device("00:11:22:33:44:55", "JBL Flip 5"))
        assertFalse(TrackService.isPro)
        assertFalse(TrackService.eqAvailable)
        assertEquals(3, TrackService.availableTracks.size)
        assertEquals(3, TrackService.trackBundles.size)

        connect(device("00:11:22:33:44:66", "BST Sleep Headband"))
        assertProEnabledAndStored()
    }

    @Test
    fun bstDeviceConnectedOnA2dpEnablesPro() {
        // The proxy is registered before `startApp`, so no broadcast is sent; the connected device
        // has to be found during startup.
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        shadowOf(a2dp).addDevice(device("00:11:22:33:44:77", "BST Sleep Headband"), BluetoothProfile.STATE_CONNECTED)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        startApp()
        assertProEnabledAndStored()
    }

    private fun pressPlay(activity: Activity) {
        // The player screen's play button, as it is composed while the player is paused.
        PlayClickAction(player, mutableStateOf(PlayerViewState(isPlay = false)), activity)()
        awaitMain { TrackService.isPlay && PlayerService.currentSound?.isPlaying == true }
        player.obtainEvent(PlayerEvent.OnPause())
    }

    private fun playFirstTrackThenPause(): Activity {
        val activity = startApp().get()
        awaitMain { TrackService.availableTracks.isNotEmpty() }
        // Plays and pauses once, so later presses resume a track that is already current.
        player.obtainEvent(PlayerEvent.OnTrackItemClick(TrackService.availableTracks[0]))
        awaitMain { TrackService.isPlay && PlayerService.currentSound?.isPlaying == true }
        player.obtainEvent(PlayerEvent.OnPause())
        return activity
    }

    @Test
    fun thirtiethPlayGoesOnWhereThePlayStoreCannotBeReached() {
        val activity = playFirstTrackThenPause()
        // Set to 29 so this press becomes the thirtieth; ReviewService is left as startup set it,
        // and the count must still rise and be stored.
        TrackService.countPlay = 29
        pressPlay(activity)
        assertEquals(30L, TrackService.countPlay)
        awaitMain { stored { it.settingsDao().get()?.countPlay } == 30L }
    }

    @Test
    fun reviewFlowIsLaunchedAtTheThirtiethAndEvery180thPlay() {
        val activity = playFirstTrackThenPause()
        val launchedAt = mutableListOf<Long>()
        val reviews = object : FakeReviewManager(activity) {
            override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                launchedAt += TrackService.countPlay
                return super.launchReviewFlow(activity, reviewInfo)
            }
        }
        ReviewService.reviewManager = reviews
        // The fake's task is already complete, so `result` is available at once.
        ReviewService.reviewInfo = reviews.requestReviewFlow().result
        // Each press adds one: 28→29, 29→30, 30→31, 178→179, 179→180, 359→360. The count is read
        // inside the launch, after the increment, so only 30, 180 and 360 are recorded.
        for (before in listOf(28L, 29L, 30L, 178L, 179L, 359L)) {
            TrackService.countPlay = before
            pressPlay(activity)
        }
        assertEquals(listOf(30L, 180L, 360L), launchedAt)
    }
}

package com.dormemex

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.android.billingclient.api.BillingClient
import com.dormemex.services.BillingService
import com.dormemex.services.EqualizerService
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The app keeps its state in process-wide objects, which outlive one test under Robolectric: this
 * rule puts them back as a fresh process has them. Give it a lower order than an activity rule.
 */
class FreshAppRule : ExternalResource() {
    override fun before() {
        TrackService.initialized = false
        TrackService.isPlay = false
        TrackService.isPro = false
        TrackService.eqAvailable = true
        TrackService.availableTracks = arrayListOf()
        TrackService.trackBundles = arrayListOf()
        TrackService.favorites = arrayListOf()
        TrackService.favoritesSize = 0
        TrackService.countPlay = 0L
        TrackService.countCurrent = 0
        TrackService.startSliderPosition = 125f
        TrackService.currentSliderPosition = 125f
        TrackService.volume = 1f
        PlayerService.initialized = false
        PlayerService.currentSound = null
        PlayerService.demoSound = null
        EqualizerService.initialized = false
        EqualizerService.eqActive = 0
        BillingService.purchaseProcess = false
        BillingClient.clearPurchasesForTest()
    }
}

/** Runs the main looper, letting Room's threads answer, until [condition] holds (fails after 10 s). */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("condition not reached in 10 s", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** The same for a Compose screen: frames and the main looper run while waiting. */
fun ComposeTestRule.await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        mainClock.advanceTimeBy(100)
        waitForIdle()
        if (condition()) return
        assertTrue("condition not reached in 10 s", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/*
 * Test helpers shared by the Robolectric tests. They include rules that reset process-wide state
 * and open a second database connection, two polling waits with a 10 s wall-clock limit, and a
 * reflective search through an object's fields. The waits alternate running the main thread or the
 * compose clock with short real sleeps, so background threads can deliver their results.
 */
package com.dormemex

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.android.billingclient.api.BillingClient
import com.dormemex.data.database.OasisDatabase
import com.dormemex.services.BillingService
import com.dormemex.services.EqualizerService
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The app keeps its state in process-wide objects, which outlive one test under Robolectric: this
 * rule puts them back as a fresh process has them. Give it a lower order than an activity rule.
 */
class FreshAppRule : ExternalResource() {
    override fun before() {
        newProcess()
        // The billing flags are reset after the shared state, before any activity exists.
        BillingService.purchaseProcess = false
        BillingClient.clearPurchasesForTest()
    }
}

/** A second connection to the app's database file, to read what the app stored; closed after the test. */
class StoredDatabase : ExternalResource() {
    private var db: OasisDatabase? = null

    operator fun <T> invoke(block: suspend (OasisDatabase) -> T): T {
        // Opened on first use and then kept. The name must match the app's database file for this
        // connection to see the app's rows.
        val open = db ?: Room.databaseBuilder(
            ApplicationProvider.getApplicationContext(), OasisDatabase::class.java, "oasis_database"
        ).build().also { db = it }
        // runBlocking lets the suspending DAO calls run from the test thread.
        return runBlocking { block(open) }
    }

    override fun after() {
        db?.close()
    }
}

/** What a new process has before MainActivity starts (the Application, and so Room, stays). */
fun newProcess() {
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
}

/** Runs the main looper, letting Room's threads answer, until [condition] holds (fails after 10 s). */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Running the main looper's queued tasks delivers the results that Room's threads posted
        // back.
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
        // Each round moves the compose clock 100 ms, so a 3 s delay needs about 30 rounds.
        mainClock.advanceTimeBy(100)
        waitForIdle()
        if (condition()) return
        assertTrue("condition not reached in 10 s", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** Whether [obj], or an object its fields reach within [depth] steps, matches [found]. */
fun reaches(obj: Any?, depth: Int, found: (Any) -> Boolean): Boolean {
    if (obj == null) return false
    if (found(obj)) return true
    if (depth == 0) return false
    var type: Class<*>? = obj.javaClass
    // Walks the class and its superclasses, stopping at the first java. type or at an array.
    while (type != null && !type.name.startsWith("java.") && !type.isArray) {
        for (field in type.declaredFields) {
            // Static and primitive fields are skipped, and so are fields that cannot be made
            // accessible.
            if (java.lang.reflect.Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
            if (!runCatching { field.isAccessible = true }.isSuccess) continue
            // Visited objects are not recorded, so only depth bounds cycles. With depth 2, the
            // search checks obj, its fields' values, and their fields' values.
            if (reaches(field.get(obj), depth - 1, found)) return true
        }
        type = type.superclass
    }
    return false
}

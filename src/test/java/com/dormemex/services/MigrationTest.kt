/*
 * Tests that PlayerViewModel imports the SharedPreferences file "SoapPreferences" into the
 * database when MainActivity starts. Each test writes the old preferences with `commit`, so they
 * are on disk before the app starts, then polls stored rows and TrackService state with
 * `awaitMain`. Between two starts `newProcess` is called, and in-memory flags are cleared by hand,
 * so values seen at the second start must come from what the first start stored. The last test
 * shows no import happens once a current track has been stored.
 */
package com.dormemex.services

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.crickettechnology.audio.EffectBus
import com.dormemex.FreshAppRule
import com.dormemex.StoredDatabase
import com.dormemex.MainActivity
import com.dormemex.awaitMain
import com.dormemex.newProcess
import com.dormemex.screens.player.models.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Job 13: PlayerViewModel.migrateFromOldVersion imports the old "SoapPreferences". */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val stored = StoredDatabase()

    private fun oldPreferences() = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("SoapPreferences", Context.MODE_PRIVATE)

    private fun startApp(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    private val player get() = NotificationStateService.viewModel

    /**
     * `first` throws if no effect on the global bus has this frequency.
     */
    private fun gain(freq: Float) =
        EffectBus.getGlobalEffectBus().effects.first { it.getParam(1) == freq }.getParam(3)

    @Test
    fun oldProFlagUnlocksEverythingAtTheNextStart() {
        oldPreferences().edit().putBoolean("Pro", true).commit()
        val first = startApp()
        awaitMain { stored { it.settingsDao().get()?.let { s -> s.isPro && s.eqAvailable } } == true }
        awaitMain { TrackService.availableTracks.isNotEmpty() }
        // The first activity is torn down fully before the second start.
        first.pause().stop().destroy()

        newProcess()
        // Cleared by hand so that seeing it true again proves it was restored from storage.
        TrackService.eqAvailable = false
        startApp()
        awaitMain { TrackService.isPro && TrackService.availableTracks.isNotEmpty() }
        assertTrue(TrackService.eqAvailable)
        assertTrue(TrackService.trackBundles.isEmpty())
        // Pro makes all seven track ids, 1 to 7, available.
        assertEquals((1..7).toList(), TrackService.availableTracks.map { it.id }.sorted())
    }

    @Test
    fun oldSoundSettingsBecomeTheTracksEqualizerAndVolumes() {
        // The tests show these keys end up as track 2's active preset 1, its part-0 60 Hz and
        // part-1 1 kHz gains, and track 1's two volumes.
        oldPreferences().edit()
            .putString("SOUND", "1")
            .putInt("S2", 1)
            .putFloat("S2_P0_F0", 2.5f)
            .putFloat("S2_P1_F4", -4f)
            .putFloat("S1_P0_HeartbeatVolume", 0.3f)
            .putFloat("S1_P0_CatPurringVolume", 0.6f)
            .commit()
        startApp()
        // Waits for two different kinds of row, an equalizer preset and a track volume, before
        // reading anything.
        awaitMain {
            stored { db ->
                db.equalizerDao().getByTrackIdAndEqNum(2, 1) != null &&
                    db.trackDao().getById(1)?.catPurringVolume == 0.6f
            }
        }
        awaitMain { TrackService.availableTracks.isNotEmpty() }
        val one = stored { it.trackDao().getById(1)!! }
        assertEquals(0.3f, one.heartbeatVolume)
        assertEquals(1, stored { it.trackDao().getById(2)!!.activeEqNum })
        assertFalse(TrackService.isPro)

        // Playing track 2 applies its migrated presets, part 1 active.
        player.obtainEvent(PlayerEvent.OnTrackItemClick(TrackService.allTracks.first { it.id == 2 }))
        awaitMain { TrackService.isPlay && PlayerService.currentSound?.isPlaying == true }
        // Part 1 is active, so the bus carries its -4 at 1 kHz, while part 0's 2.5 at 60 Hz is
        // stored but not applied and that band reads 0.
        assertEquals(1, EqualizerService.eqActive)
        assertEquals(2.5f, EqualizerService.eqFirst.eq60)
        assertEquals(-4f, EqualizerService.eqSecond.eq1k)
        assertEquals(-4f, gain(1000f))
        assertEquals(0f, gain(60f))
    }

    @Test
    fun nothingMigratesOnceACurrentTrackIsStored() {
        val first = startApp()
        awaitMain { TrackService.availableTracks.isNotEmpty() }
        player.obtainEvent(PlayerEvent.OnTrackItemClick(TrackService.availableTracks[0]))
        // A stored current track is what blocks any later import.
        awaitMain { stored { it.trackDao().getCurrentTrack() } != null }
        player.obtainEvent(PlayerEvent.OnPause())
        first.pause().stop().destroy()

        // Written only after the first start has stored its current track.
        oldPreferences().edit()
            .putBoolean("Pro", true)
            .putString("SOUND", "1")
            .putFloat("S4_P0_F0", 2.5f)
            .commit()
        newProcess()
        startApp()
        awaitMain { TrackService.countCurrent == 1 && TrackService.availableTracks.isNotEmpty() }
        awaitMain { PlayerService.currentSound != null }
        // Neither Pro, nor track 4's preset, nor track 4 itself was imported.
        assertFalse(stored { it.settingsDao().get()!!.isPro })
        assertNull(stored { it.equalizerDao().getByTrackIdAndEqNum(4, 0) })
        assertNull(stored { it.trackDao().getById(4) })
    }
}

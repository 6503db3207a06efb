/*
 * Starts MainActivity under Robolectric and checks what TrackService, EqualizerService and the
 * database hold after the first load, after next and previous, and after a restart. State changes
 * are sent through the player and equalizer view models. The stored { db -> ... } helper queries
 * the app's database, and the test polls it until the writes land. The restart test destroys the
 * first activity and calls newProcess() before starting a second one. Everything asserted
 * afterwards must therefore come back from storage or billing.
 */
package com.dormemex.services

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.crickettechnology.audio.EffectBus
import com.dormemex.FreshAppRule
import com.dormemex.StoredDatabase
import com.dormemex.MainActivity
import com.dormemex.awaitMain
import com.dormemex.newProcess
import com.dormemex.screens.equalizer.models.EqualizerEvent
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.screens.player.models.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Jobs 2-6 rest on TrackService's rules and on what PlayerViewModel.load seeds and restores. */
@RunWith(RobolectricTestRunner::class)
class TrackRulesTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    /**
     * Sits inside FreshAppRule and supplies the stored { db -> ... } helper used for database
     * reads.
     */
    @get:Rule(order = 1)
    val stored = StoredDatabase()

    private fun startApp(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun track(id: Int) = TrackService.allTracks.first { it.id == id }

    private val player get() = NotificationStateService.viewModel

    /**
     * Three free tracks and three offered bundles mark the end of the first load.
     */
    private fun awaitFreeTracksAndBundles() = awaitMain {
        TrackService.availableTracks.size == 3 && TrackService.trackBundles.size == 3
    }

    private fun awaitPlaying(id: Int) = awaitMain {
        TrackService.currentTrack.id == id && TrackService.isPlay && PlayerService.currentSound?.isPlaying == true
    }

    /**
     * Takes the effect on the global EffectBus whose parameter 1 equals freq, and returns its
     * parameter 3. first throws if no effect matches.
     */
    private fun gain(freq: Float) =
        EffectBus.getGlobalEffectBus().effects.first { it.getParam(1) == freq }.getParam(3)

    @Test
    fun firstStartLoadsTracksAndCoversAndSeedsTheFreeTracks() {
        startApp()
        // All seven tracks load with a cover bitmap, but only ids 1 to 3 become available and are
        // written to the track table.
        assertEquals(7, TrackService.allTracks.size)
        assertTrue(TrackService.allTracks.all { (it.bitmap?.width ?: 0) > 0 })
        awaitFreeTracksAndBundles()
        assertEquals(listOf(1, 2, 3), TrackService.availableTracks.map { it.id })
        assertEquals(listOf(1, 2, 3), stored { db -> db.trackDao().getAll().map { it.id }.sorted() })
        assertEquals(
            setOf("baby_sounds_lite_bundle_0", "baby_sounds_lite_bundle_1", "baby_sounds_lite_bundle_2"),
            TrackService.trackBundles.map { it.productId }.toSet()
        )
    }

    @Test
    fun nextAndPreviousWrapOverTheAvailableTracks() {
        startApp()
        awaitFreeTracksAndBundles()
        assertEquals(2, TrackService.getNextTrack(1).id)
        assertEquals(1, TrackService.getNextTrack(3).id)
        assertEquals(3, TrackService.getPrevTrack(1).id)
        assertEquals(1, TrackService.getPrevTrack(2).id)
        // An id not among the available tracks gives the first track for next and the last track
        // for previous.
        assertEquals(1, TrackService.getNextTrack(99).id)
        assertEquals(3, TrackService.getPrevTrack(99).id)

        // As the player's next/previous buttons do: from the last track to the first and back.
        player.obtainEvent(PlayerEvent.OnTrackItemClick(track(3)))
        awaitPlaying(3)
        // From track 3, the last, next wraps to 1, and 1 is saved as the current track. Previous
        // from 1 then wraps back to 3.
        player.obtainEvent(PlayerEvent.OnTrackNext(track(3)))
        awaitPlaying(1)
        awaitMain { stored { it.trackDao().getCurrentTrack()?.id } == 1 }
        player.obtainEvent(PlayerEvent.OnTrackPrev(track(1)))
        awaitPlaying(3)
    }

    @Test
    fun laterStartRestoresTrackVolumesEqualizerFavouritesAndBoughtBundle() {
        val first = startApp()
        awaitFreeTracksAndBundles()
        player.obtainEvent(PlayerEvent.OnTrackItemClick(track(2)))
        awaitPlaying(2)
        player.obtainEvent(PlayerEvent.OnChangeVolume(0.4f))
        player.obtainEvent(PlayerEvent.OnChangeFavorite(track(2)))
        val equalizer = ViewModelProvider(first.get())[EqualizerViewModel::class.java]
        equalizer.obtainEvent(EqualizerEvent.OnSetEqualizerValue("eq1k", -3f))
        // The equalizer screen's second-preset button sets eqActive, then sends the event.
        EqualizerService.eqActive = 1
        equalizer.obtainEvent(EqualizerEvent.OnChangeEqualizerGroup(1))
        equalizer.obtainEvent(EqualizerEvent.OnSetEqualizerValue("eq60", 6f))
        // Response code 0 equals BillingResponseCode.OK, so this reports a successful purchase of
        // bundle 0.
        BillingStateService.viewModel.performPurchaseResult(0, "baby_sounds_lite_bundle_0")
        player.obtainEvent(PlayerEvent.OnPause())
        // Polls until every change above is stored. Bundle 0 brings the track count from 3 to 5.
        awaitMain {
            stored { db ->
                val current = db.trackDao().getCurrentTrack()
                current?.id == 2 && current.volume == 0.4f && current.activeEqNum == 1 &&
                    db.favoriteDao().getAll() == listOf(2) &&
                    db.equalizerDao().getByTrackIdAndEqNum(2, 1)?.eqSettings?.contains("6.0") == true &&
                    db.equalizerDao().getByTrackIdAndEqNum(2, 0) != null &&
                    db.trackDao().getCount() == 5
            }
        }
        first.pause().stop().destroy()

        newProcess()
        startApp()
        awaitMain {
            TrackService.currentTrack.id == 2 && TrackService.favoritesSize == 1 &&
                TrackService.availableTracks.size == 5 && EqualizerService.eqActive == 1
        }
        assertEquals(0.4f, TrackService.volume)
        assertEquals(0.4f, PlayerService.currentSound!!.volume)
        assertEquals(-3f, EqualizerService.eqFirst.eq1k)
        assertEquals(6f, EqualizerService.eqSecond.eq60)
        // eqActive is 1, so the second preset's eq60 value of 6 shows at 60. The first preset's
        // eq1k of -3 is kept in eqFirst, but 1000 reads 0.
        assertEquals(6f, gain(60f))
        assertEquals(0f, gain(1000f))
        assertEquals(listOf(2), TrackService.favorites.map { it.id })
        assertEquals(listOf(1, 2, 3, 4, 5), TrackService.availableTracks.map { it.id }.sorted())
        // The bought bundle is no longer offered, and the restored app does not start playing.
        assertEquals(
            setOf("baby_sounds_lite_bundle_1", "baby_sounds_lite_bundle_2"),
            TrackService.trackBundles.map { it.productId }.toSet()
        )
        assertTrue(!TrackService.isPlay)
    }
}

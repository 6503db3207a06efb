/*
 * Holds the app's shared track state: the catalogue loaded once from a JSON asset with decoded
 * cover bitmaps, the Compose-observed lists of available tracks and bundles, and the playback
 * levels and timer minutes that TimerService reads and restores. init must run before any lookup,
 * because allTracks and currentTrack are lateinit. Navigation moves through availableTracks with
 * wrap-around. loadByTrackEntity copies saved levels into the fields that fading later resets to.
 */
package com.dormemex.services

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import com.dormemex.data.features.track.TrackEntity
import com.dormemex.models.Track
import com.dormemex.models.TrackBundle
import java.io.IOException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object TrackService {
    var initialized = false
    lateinit var allTracks: List<Track>

    /**
     * Only reassigning the list through availableTracks notifies Compose; editing the ArrayList in
     * place leaves the state value unchanged.
     */
    val _availableTracks: MutableState<ArrayList<Track>> = mutableStateOf(arrayListOf())
    var availableTracks : ArrayList<Track>
        get() {
            return _availableTracks.value
        }
        set(value) {
            _availableTracks.value = value
        }


    val currentTrackInitialized: Boolean
        get() = ::currentTrack.isInitialized
    lateinit var currentTrack: Track

    /**
     * In minutes; TimerService multiplies by 60,000 for milliseconds.
     */
    var startSliderPosition: Float = 125f
    var currentSliderPosition: Float = 125f
    /**
     * These are the levels TimerService restores after a fade or cancel.
     */
    var volume: Float = 1.0f
    var heartbeatVolume: Float = 0f
    var catPurringVolume: Float = 0f

    var _trackBundles by mutableStateOf(arrayListOf<TrackBundle>())
    var trackBundles: ArrayList<TrackBundle>
        get() = _trackBundles
        set(value) {
            _trackBundles = value
        }
    var eqBundle: TrackBundle? = null
    var eqAvailable: Boolean = true
    var isPro: Boolean = false

    var isPlay: Boolean = false
    var countPlay: Long = 0L
    var countCurrent: Int = 0
    var favorites = arrayListOf<Track>()
    var favoritesSize = 0

    fun init(context: Context): TrackService {

        // The guard loads assets only once, but the start position below is reset to 125 on every
        // call.
        if (!initialized) {
            isPlay = false
            allTracks = getTracksDataFromAsset(context)
            // Requires the asset list to hold at least one track.
            currentTrack = allTracks[0]
            prepareBitmaps(context, allTracks)
            initialized = true
        }
        setDefaultStartPosition()
        return this
    }

    private fun getTracksDataFromAsset(context: Context): List<Track> {
        val jsonString: String = try {
            context.assets.open("tracks.json")
                .bufferedReader()
                .use { it.readText() }
        } catch (ioException: IOException) {
            ""
        }
        return Json.decodeFromString(jsonString)
    }

    private fun prepareBitmaps(context: Context, tracks: List<Track>) {
        for (track in tracks) {
            // Each track's cover is an asset path, decoded into an image Compose can draw.
            val bitmap = context.assets.open(track.cover).buffered().use { BitmapFactory.decodeStream(it) }
            track.bitmap = bitmap.asImageBitmap()
        }
    }

    fun getTrackById(id: Int): Track {
        // The id must exist in allTracks, otherwise indexing the empty result throws.
        return  allTracks.filter { it.id == id }[0]
    }

    fun getNextTrack(id: Int): Track {
        // Starting at 0 makes the last track, or an id not in the list, wrap to the first, e.g.
        // ids [4, 7, 9] with 9 gives 4.
        var nextIndex = 0
        availableTracks.forEachIndexed { index, track ->
            if (track.id == id) {
                if (index + 1 <= availableTracks.size - 1) {
                    nextIndex = index + 1
                }
            }
        }
        return availableTracks[nextIndex]
    }

    fun getPrevTrack(id: Int): Track {
        // Starting at the last index makes the first track, or an unknown id, wrap to the end,
        // e.g. ids [4, 7, 9] with 4 gives 9.
        var prevIndex = availableTracks.size - 1
        availableTracks.forEachIndexed { index, track ->
            if (track.id == id) {
                if (index - 1 >= 0) {
                    prevIndex = index - 1
                }
            }
        }
        return availableTracks[prevIndex]
    }

    /**
     * The saved entity's id must exist in allTracks.
     */
    fun loadByTrackEntity(trackEntity: TrackEntity) {
        currentTrack = getTrackById(trackEntity.id)
        volume = trackEntity.volume
        heartbeatVolume = trackEntity.heartbeatVolume
        catPurringVolume = trackEntity.catPurringVolume
    }

    private fun setDefaultStartPosition() {
        startSliderPosition = 125f
    }
}

/*
 * Runs a sound player screen by loading stored settings, tracks, equalizer presets and favorites
 * into the shared TrackService, PlayerService and EqualizerService objects, then turning UI events
 * into playback changes and repository writes. load must be called first. It restores the play
 * counter and the count of current tracks, decides the Pro and equalizer flags, seeds or filters
 * the track list, imports values from an older SharedPreferences store, and restores the current
 * track into the player. Most actions update the shared in-memory state and the player at once,
 * persist the change in a coroutine, and post a new PlayerViewState so observers redraw.
 */
package com.dormemex.screens.player.views

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.dormemex.base.EventHandler
import com.dormemex.data.features.equalizer.EqualizerRepository
import com.dormemex.data.features.favorite.FavoriteRepository
import com.dormemex.data.features.settings.SettingsRepository
import com.dormemex.data.features.track.TrackRepository
import com.dormemex.models.Equalizer
import com.dormemex.models.EqualizerFreq
import com.dormemex.models.Track
import com.dormemex.models.TrackBundle
import com.dormemex.screens.player.models.PlayerEvent
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.services.EqualizerService
import com.dormemex.services.PlayerService
import com.dormemex.services.TimerService
import com.dormemex.services.TrackService
import com.dormemex.services.media.MediaControlService
import com.dormemex.services.media.MediaNotificationController
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Holds almost no state of its own: playback, volume and favorite data live in the service
 * singletons, so other code using those objects sees and changes the same state.
 */
class PlayerViewModel @Inject constructor(
    private val trackRepository: TrackRepository, private val favoriteRepository: FavoriteRepository,
    private val equalizerRepository: EqualizerRepository,
    private val settingsRepository: SettingsRepository,
    private val mediaNotificationController: MediaNotificationController
) : ViewModel(), EventHandler<PlayerEvent> {
    /**
     * Each refresh posts a newly built PlayerViewState rather than a modified copy of the current
     * value.
     */
    private val _viewState = MutableLiveData(PlayerViewState())
    val viewState: LiveData<PlayerViewState> = _viewState
    /**
     * Blocks overlapping prev/next requests: it is cleared while playPrevNextTrack runs and set
     * again only at its end, so a throw in between leaves prev/next ignored from then on.
     */
    private var canPrevNextPlay = true

    /**
     * Inside the coroutine, the counts must be read before migrateFromOldVersion, which acts only
     * when countCurrent is zero, and the flags must be settled before prepareTracks reads
     * TrackService.isPro. prepareTracks and the migration launch their own coroutines, so load
     * does not wait for their work.
     */
    fun load(context: Context) {
        if ("com.dormemex.babyLiteV2".lowercase().contains("pro")) {
            TrackService.eqAvailable = true
            TrackService.isPro = true
        }
        viewModelScope.launch {
            // The !! makes load throw if no settings row exists; the stored counter is restored
            // before any incrementPlayCount adds to it.
            TrackService.countPlay = settingsRepository.getSettings()!!.countPlay
            TrackService.countCurrent = trackRepository.getCountCurrent().toInt()
            configurePlayerAvailability()
            prepareTracks()
            migrateFromOldVersion(context)
            // The track is restored only when a current track is stored and nothing is playing, so
            // a repeated load does not reload the player during playback.
            if (TrackService.countCurrent != 0 && !TrackService.isPlay) {
                TrackService.loadByTrackEntity(trackRepository.getCurrentTrack()!!)
                PlayerService.load(TrackService.currentTrack.audio)
                loadEqSettings()
                loadVolumes()
                loadFavorites()
            }
            context.startService(Intent(context, MediaControlService::class.java))
            refreshState()
            mediaNotificationController.updateNotification()
        }
    }

    /**
     * The first two branches only persist flags to settings; the last copies the stored flags into
     * TrackService, and a stored Pro flag always makes the equalizer available.
     */
    private suspend fun configurePlayerAvailability() {
        if ("com.dormemex.babyLiteV2".lowercase().contains("pro")) {
            settingsRepository.setPro(true)
            settingsRepository.setEqAvailable(true)
        } else if ("com.dormemex.babyLiteV2".lowercase().contains("s6000")) {
            settingsRepository.setEqAvailable(true)
        } else {
            val settings = settingsRepository.getSettings()!!
            TrackService.isPro = settings.isPro
            if (TrackService.isPro) {
                TrackService.eqAvailable = true
            } else {
                TrackService.eqAvailable = settings.eqAvailable
            }
        }
    }

    /**
     * On first run (no track rows yet), or for Pro, the table is seeded: Pro gets every track, others only
     * tracks with no bundle. On later runs, any bundle that already has a stored track is removed
     * from the offered bundles.
     */
    private fun prepareTracks() {
        // Filled off to the side and assigned to TrackService.availableTracks only at the end, so
        // readers keep seeing the old list until then.
        val availableTracks = arrayListOf<Track>()
        viewModelScope.launch {
            // Because Pro also takes this branch, every load in Pro calls addTrack again for ids
            // that are already stored.
            if (trackRepository.getCount().toInt() == 0 || TrackService.isPro) {
                TrackService.allTracks.forEach { track ->
                    if (TrackService.isPro) {
                        trackRepository.addTrack(track.id)
                        availableTracks.add(track)
                    } else if (track.bundle == null) {
                        trackRepository.addTrack(track.id)
                        availableTracks.add(track)
                    }
                }
            } else {
                val excludeBundles = arrayListOf<TrackBundle>()
                // Example: if a stored track's bundle equals bundle B's productId, B is removed
                // from trackBundles and no longer offered; stored tracks without a bundle leave
                // the bundle list unchanged.
                trackRepository.getAll().forEach { entity ->
                    val track = TrackService.getTrackById(entity.id)
                    availableTracks.add(track)
                    if (track.bundle != null) {
                        TrackService.trackBundles.forEach { bundle ->
                            if (bundle.productId == track.bundle) {
                                excludeBundles.add(bundle)
                            }
                        }
                    }
                }
                TrackService.trackBundles.removeAll(excludeBundles)
            }
            // Pro clears the offered bundles even after the seeding branch has run.
            if (TrackService.isPro) {
                TrackService.trackBundles = arrayListOf()
            }
            TrackService.availableTracks = availableTracks
        }
    }

    /**
     * Acts only when no current track exists yet. In the old store, track i has a part number
     * under S<i>, and each part j has two volumes and twelve band values under keys built from i,
     * j and the band index. Track ids are assumed to run from 1 to allTracks.size.
     */
    private fun migrateFromOldVersion(context: Context) {
        if (TrackService.countCurrent == 0) {
            viewModelScope.launch {
                val oldPreferences: SharedPreferences =
                    context.getSharedPreferences("SoapPreferences", Context.MODE_PRIVATE)
                // The old Pro flag is written only to settings, and configurePlayerAvailability
                // has already run, so TrackService picks it up on a later load.
                if (!"com.dormemex.babyLiteV2".lowercase().contains("pro")
                    && oldPreferences.getBoolean(
                        "Pro", false
                    )
                ) {
                    settingsRepository.setPro(true)
                    settingsRepository.setEqAvailable(true)
                }
                // A non-null SOUND entry is the only sign that old data exists; its value is not
                // used otherwise.
                if (oldPreferences.getString("SOUND", null) != null) {
                    for (i in 1..TrackService.allTracks.size) {
                        var heartbeatVolume = 0f
                        var catPurrVolume = 0f
                        val numPart = oldPreferences.getInt("S$i", 0)
                        // Two parts per track, 0 and 1, matching the two equalizer slots that
                        // loadEqSettings reads.
                        for (j in 0..1) {
                            val volumeHeartbeat =
                                oldPreferences.getFloat("S${i}_P${j}_HeartbeatVolume", 0.0f)
                            val volumeCatPurr =
                                oldPreferences.getFloat("S${i}_P${j}_CatPurringVolume", 0.0f)
                            // The first part with any non-zero volume wins. Example: part 0 at 0/0
                            // and part 1 at 0.4/0.2 give 0.4 and 0.2. Part 0 at 0.3/0 gives 0.3
                            // and 0, and part 1 is ignored.
                            if (volumeHeartbeat != 0f || volumeCatPurr != 0f) {
                                if (heartbeatVolume == 0f && catPurrVolume == 0f) {
                                    heartbeatVolume = volumeHeartbeat
                                    catPurrVolume = volumeCatPurr
                                }
                            }
                            val map: MutableMap<String, Float> = mutableMapOf()
                            // Band index k maps to the k-th EqualizerFreq entry, so that enum
                            // needs at least twelve entries in the old order; zero-valued bands
                            // are dropped.
                            for (k in 0..11) {
                                val keyEq = EqualizerFreq.values()[k].value
                                val valueEq =
                                    oldPreferences.getFloat("S${i}_P${j}_F$k", 0.0f)
                                if (valueEq != 0f) {
                                    map[keyEq] = valueEq
                                }
                            }
                            // These writes sit inside the part loop, so a volume found in part 0
                            // is written again on part 1. Zero volumes are never written.
                            if (heartbeatVolume != 0f) {
                                trackRepository.addTrack(i)
                                trackRepository.setHeartbeatVolume(i, heartbeatVolume)
                            }
                            if (catPurrVolume != 0f) {
                                trackRepository.addTrack(i)
                                trackRepository.setCatPurringVolume(i, catPurrVolume)
                            }
                            if (map.isNotEmpty()) {
                                // Gson turns the map into a JSON object keyed by the EqualizerFreq
                                // strings, which kotlinx then decodes into Equalizer; with the
                                // default Json configuration, a key that Equalizer does not
                                // declare makes decoding throw.
                                val json = Gson().toJson(map)
                                val objEqualizerSettings: Equalizer =
                                    Json.decodeFromString(serializer<Equalizer>(), json)
                                trackRepository.addTrack(i)
                                // The same part number from S<i> becomes the active slot for both
                                // parts.
                                trackRepository.setActiveEqNum(i, numPart)
                                equalizerRepository.addOrUpdate(i, j, objEqualizerSettings)
                            }
                        }
                    }
                }
            }
        }
    }

    /*----------------------------------------------
    █ implement event for track item click  █
    ----------------------------------------------*/
    private fun performTrackItemClick(track: Track) {
        // The player is switched and the state posted before any database work, so the UI reacts
        // at once. The coroutine then stores the new current track, and loadEqSettings and
        // loadVolumes read it back from the repository before playback starts.
        PlayerService.stop().load(track.audio)
        TrackService.currentTrack = track
        TrackService.isPlay = true
        incrementPlayCount()
        refreshState()
        mediaNotificationController.updateNotification()
        viewModelScope.launch {
            trackRepository.setCurrentTrack(track.id)
            // Recounted so a later load sees that a current track exists and skips migration.
            TrackService.countCurrent = trackRepository.getCountCurrent().toInt()
            loadEqSettings()
            loadVolumes()
            PlayerService.play(viewState = _viewState)
            refreshState()
        }
    }

    /*----------------------------------------------
    █ implement event for pause  █
    ----------------------------------------------*/
    private fun performPause() {
        PlayerService.pause()
        mediaNotificationController.updateNotification()
        refreshState()
    }

    /*----------------------------------------------
    █ implement event for play and pause  █
    ----------------------------------------------*/
    fun performPlayPause() {
        // The branch depends on TrackService.isPlay, which this method does not change itself;
        // only starting playback counts as a play.
        if (TrackService.isPlay) {
            PlayerService.pause()
        } else {
            incrementPlayCount()
            PlayerService.play(viewState = _viewState)
        }
        mediaNotificationController.updateNotification()
        refreshState()
    }

    /*----------------------------------------------
    █ implement event for prev and next track  █
    ----------------------------------------------*/
    fun performTrackNext() {
        // The scope is created here and not tied to the ViewModel, so the work is not cancelled
        // when the ViewModel is cleared.
        CoroutineScope(Dispatchers.Main).launch {
            val currentTrack = TrackService.currentTrack
            val nextTrack = TrackService.getNextTrack(currentTrack.id)
            playPrevNextTrack(nextTrack)
        }
    }

    fun performTrackPrev(){
        CoroutineScope(Dispatchers.Main).launch {
            val currentTrack = TrackService.currentTrack
            val prevTrack = TrackService.getPrevTrack(currentTrack.id)
            playPrevNextTrack(prevTrack)
        }
    }

    /**
     * The flag is checked and cleared on the main thread with no suspension in between, so a
     * second request made while the repository calls are suspended returns early. setCurrentTrack
     * must run before the loaders, which read the current track back. Playback continues on the
     * new track only if it was already playing; otherwise the track is just loaded.
     */
    private suspend fun playPrevNextTrack(newTrack: Track) {
        if(!canPrevNextPlay){
            return;
        }
        canPrevNextPlay = false
        PlayerService.stop().load(newTrack.audio)
        trackRepository.setCurrentTrack(newTrack.id)
        TrackService.currentTrack = newTrack
        loadEqSettings()
        loadVolumes()
        if (TrackService.isPlay) {
            incrementPlayCount()
            PlayerService.play(viewState = _viewState)
        }
        mediaNotificationController.updateNotification()
        refreshState()
        canPrevNextPlay = true
    }

    /*----------------------------------------------
    █ implement event for refresh state  █
    ----------------------------------------------*/
    fun refreshState() {
        _viewState.postValue(
            PlayerViewState()
        )
    }

    /**
     * Same as refreshState() but sets the state field of the new view state.
     */
    fun refreshState(
        state: Boolean
    ) {
        _viewState.postValue(
            PlayerViewState(
                state = state
            )
        )
    }

    /*----------------------------------------------
    █ implement ticker for track progress █
    ----------------------------------------------*/
    private fun changeDuration() {
        // Progress ticking is delegated to TimerService, which receives the LiveData.
        TimerService.runTicker(_viewState)
    }

    /*----------------------------------------------
    █ implement change favorites status  █
    ----------------------------------------------*/
    fun changeFavorite(track: Track) {
        // The toggle depends on how Track defines equality, since contains and remove use it;
        // favoritesSize is mirrored from the list afterwards.
        if (TrackService.favorites.contains(track)) {
            deleteFavorite(track)
        } else {
            addFavorite(track)
        }
        TrackService.favoritesSize = TrackService.favorites.size
        mediaNotificationController.updateNotification()
        refreshState()
    }

    /**
     * The in-memory list changes at once, and the repository write runs later on a scope that is
     * not tied to the ViewModel.
     */
    private fun addFavorite(track: Track) {
        TrackService.favorites.add(track)
        CoroutineScope(Dispatchers.Main).launch {
            favoriteRepository.add(track.id)
        }
    }

    private fun deleteFavorite(track: Track) {
        TrackService.favorites.remove(track)
        CoroutineScope(Dispatchers.Main).launch {
            favoriteRepository.delete(track.id)
        }
    }

    /**
     * Each track has two stored presets, slots 0 and 1, and the activeEqNum of the current row
     * selects which one getCurrentEqSettings applies. It throws if no current row exists.
     */
    private suspend fun loadEqSettings() {
        EqualizerService.eqFirst = equalizerRepository.getEqSettings(TrackService.currentTrack.id, 0)
        EqualizerService.eqSecond = equalizerRepository.getEqSettings(TrackService.currentTrack.id, 1)
        EqualizerService.eqActive = trackRepository.getCurrentTrack()!!.activeEqNum
        PlayerService.setEqualizerSettings(EqualizerService.getCurrentEqSettings())
    }

    /**
     * loadByTrackEntity copies the stored row into TrackService, and those values then go to the
     * player.
     */
    private suspend fun loadVolumes() {
        val track = trackRepository.getCurrentTrack()!!
        TrackService.loadByTrackEntity(track)
        PlayerService.setVolumes(
            TrackService.volume, TrackService.heartbeatVolume, TrackService.catPurringVolume
        )
        refreshState()
    }

    private fun changeTrackVolume(trackVolume: Float) {
        TrackService.volume = trackVolume
        PlayerService.setTrackVolume(trackVolume)
        viewModelScope.launch {
            trackRepository.setTrackVolume(TrackService.currentTrack.id, trackVolume)
        }
    }

    private fun changeCatPurringVolume(catPurringVolume: Float) {
        TrackService.catPurringVolume = catPurringVolume
        PlayerService.setCatPurringVolume(TrackService.catPurringVolume)
        viewModelScope.launch {
            trackRepository.setCatPurringVolume(TrackService.currentTrack.id, catPurringVolume)
        }
    }

    private fun changeHeartbeatVolume(heartbeatVolume: Float) {
        TrackService.heartbeatVolume = heartbeatVolume
        PlayerService.setHeartbeatVolume(TrackService.heartbeatVolume)
        viewModelScope.launch {
            trackRepository.setHeartbeatVolume(TrackService.currentTrack.id, heartbeatVolume)
        }
    }

    /**
     * Stored ids are matched against allTracks after toInt; ids with no matching track are
     * dropped, and the list follows the repository's order. The list is replaced as a whole.
     */
    private fun loadFavorites() {
        viewModelScope.launch {
            val favoriteTracks = arrayListOf<Track>()
            favoriteRepository.get().forEach { id ->
                TrackService.allTracks.forEach { track ->
                    if (track.id == id.toInt()) {
                        favoriteTracks.add(track)
                    }
                }
            }
            TrackService.favorites = favoriteTracks
            TrackService.favoritesSize = TrackService.favorites.size
            refreshState()
        }
    }

    /**
     * The counter is increased synchronously, so quick repeated calls are all counted; the
     * coroutine stores whatever value countPlay holds when it runs.
     */
    private fun incrementPlayCount() {
        ++TrackService.countPlay
        viewModelScope.launch {
            settingsRepository.setCountPlay(TrackService.countPlay)
        }
    }

    /**
     * Single entry point from the UI; each event goes to one handler, and volume events pass only
     * the new value.
     */
    override fun obtainEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.OnTrackItemClick -> performTrackItemClick(event.track)
            is PlayerEvent.OnPause -> performPause()
            is PlayerEvent.OnPlayClick -> performPlayPause()
            is PlayerEvent.OnTrackNext -> performTrackNext()
            is PlayerEvent.OnTrackPrev -> performTrackPrev()
            is PlayerEvent.OnRefresh -> refreshState()
            is PlayerEvent.OnChangeDuration -> changeDuration()
            is PlayerEvent.OnChangeFavorite -> changeFavorite(event.track)
            is PlayerEvent.OnChangeVolume -> changeTrackVolume(event.volume)
            is PlayerEvent.OnChangeCatPurringVolume -> changeCatPurringVolume(event.volume)
            is PlayerEvent.OnChangeHeartbeatVolume -> changeHeartbeatVolume(event.volume)
        }
    }
}

package com.dormemex.services

import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import com.crickettechnology.audio.Ck
import com.crickettechnology.audio.Effect
import com.crickettechnology.audio.EffectBus
import com.crickettechnology.audio.EffectType
import com.crickettechnology.audio.Sound
import com.dormemex.BuildConfig
import com.dormemex.models.Equalizer
import com.dormemex.models.EqualizerFreq
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.services.media.MediaNotificationController

/*
* The PlayerService is a singleton class whose main purpose is to provide an API for interacting
* with the audio player. It also provides a set of utility functions that block until
* some desired state is reached (e.g., the sound is ready to play). Any methods that cause the
* app to "wait" should be executed in a coroutine on the Dispatchers.IO scope.
* */
object PlayerService {
    var initialized = false
    lateinit var audioManager: AudioManager
    var currentSound: Sound? = null
    var demoSound: Sound? = null

    /*
    * The media controller needs a reference to the MediaNotificationController so it can
    * update the system notification with data from the currently playing track.
    * */
    lateinit var mediaNotificationController: MediaNotificationController

    /*
    * When the Pet Pro app is initialized the audio tracks for the cat purring and heartbeat
    * sound effects load the ogg files from the assets dir. We keep a reference to them here
    * so the user can adjust the volume using the player UI.
    * */
    private var catPurring: Sound? = null
    private var heartbeat: Sound? = null

    /*
    * The equalizer is tied to the PlayerService because it acts upon the current track. Every
    * time a track is loaded we'll set up the global effectBus again. Audio
    * effects are stored in the effects map, and are updated when the user adjust the slider
    * settings on the UI.
    * */
    lateinit var effectBus: EffectBus
    private val filterFreq: Map<String, Float> = mapOf(
        Pair(EqualizerFreq.EQ60.value, EqualizerFreq.EQ60.freq),
        Pair(EqualizerFreq.EQ170.value, EqualizerFreq.EQ170.freq),
        Pair(EqualizerFreq.EQ310.value, EqualizerFreq.EQ310.freq),
        Pair(EqualizerFreq.EQ600.value, EqualizerFreq.EQ600.freq),
        Pair(EqualizerFreq.EQ1k.value, EqualizerFreq.EQ1k.freq),
        Pair(EqualizerFreq.EQ3k.value, EqualizerFreq.EQ3k.freq),
        Pair(EqualizerFreq.EQ6k.value, EqualizerFreq.EQ6k.freq),
        Pair(EqualizerFreq.EQ8k.value, EqualizerFreq.EQ8k.freq),
        Pair(EqualizerFreq.EQ10k.value, EqualizerFreq.EQ10k.freq),
        Pair(EqualizerFreq.EQ12k.value, EqualizerFreq.EQ12k.freq),
        Pair(EqualizerFreq.EQ14k.value, EqualizerFreq.EQ14k.freq),
        Pair(EqualizerFreq.EQ16k.value, EqualizerFreq.EQ16k.freq),
    )
    private val effects = HashMap<String, Effect>()

    /*
    * When the audio focus is lost, pause the player and refresh the player view and
    * the media notification.
    * */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pause()
            NotificationStateService.viewModel.refreshState()
            mediaNotificationController.updateNotification()
        }
    }

    /*
    * This app uses the Ck Audio Library by Cricket Technology.
    * */
    fun init(context: Context): PlayerService {
        // Setup runs once, but Ck.resume runs on every call so the engine wakes after an earlier
        // suspend.
        if (!initialized) {
            Ck.init(context)
            /*
            * The audio manager is for dealing with android system audio focus stuff, like when a call comes
            * in or an alarm or sms or whatever. We pause the player and refresh the player view
            * and notification.
            * */
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            /*
            * Load overlays if the app being initialized is the Pet Pro app.
            * */
            if (BuildConfig.APPLICATION_ID == "com.dormemex.petPro") {
                loadOverlays()
            }
            this.initialized = true
        }
        Ck.resume()
        return this
    }

    /*
    * This is a utility method to load a the track into the Ck engine. It's blocking, so it must
    * be launched in a coroutine scope on the Dispatchers.IO thread pool.
    * */
    fun load(trackPath: String): PlayerService {
        // The previous track is stopped first so two tracks never stream at once. stop also
        // suspends the engine, which play resumes.
        if (currentSound != null) stop()
        if (demoSound != null) stopDemo()

        val sound = loadSound(trackPath)
        // The bus is rebuilt before it is attached, so the new sound starts with flat gains until
        // setEqualizerSettings runs.
        initEqualizer()
        sound.effectBus = effectBus
        currentSound?.destroy()
        currentSound = sound
        return this
    }

    /*
    * Loads a demo track into the engine. Just like the load method above, this is a blocking call
    * and must be run in a coroutine scope.
    * */
    fun loadDemo(demoTrackPath: String): PlayerService {
        // The main track is paused, not stopped, so it can be resumed after the demo.
        if (currentSound != null) pause()
        if (demoSound != null) stopDemo()
        demoSound?.destroy()
        demoSound = loadSound(demoTrackPath)
        return this
    }

    /*
    * Loads the Ck sound object. This is a blocking call. It must be wrapped in a coroutine scope
    * on the Dispatchers.IO thread pool. It checks to see if the Sound is ready to play, and if it's
    * not it sleeps the thread for a few ms. Since the track is stored locally we should only be
    * delayed for a second or so.
    * */
    private fun loadSound(trackPath: String): Sound {
        val sound = Sound.newStreamSound(trackPath)
        // -1 keeps the sound looping until it is stopped.
        sound.loopCount = -1
        // Ck.update must run for isReady to change. The loop returns only once the sound is ready,
        // so the caller blocks for the whole wait.
        while (!sound.isReady) {
            Ck.update()
            Thread.sleep(30)
        }
        return sound
    }

    /*
    * This starts the playback of the demo track, which plays until a timer runs out.
    * */
    fun playDemo(viewState: MutableLiveData<MarketViewState>) {
        audioManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        Ck.resume()
        demoSound?.play()
        DemoTimerService.runTicker(viewState)
    }

    /*
    * Starts or resumes the playback of the loaded track together with the overlays.
    * */
    fun play(viewState: MutableLiveData<PlayerViewState>) {
        audioManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Clear the paused flag in case we're resuming from pause.
        if (currentSound != null) {
            currentSound!!.isPaused = false
        }
        // Needed because pause and stop suspend the whole engine, not just the sound.
        Ck.resume()
        currentSound?.play()
        TrackService.isPlay = true
        playOverlays()
        TimerService.runTicker(viewState)
    }

    /*
    * Stop the demo track and reset the audio player.
    * */
    fun stopDemo(): PlayerService {
        demoSound?.stop()
        DemoTimerService.cancel()
        Ck.suspend()
        return this
    }

    /*
    * Pause the play back of the currently loaded track. The track can be resumed in the play method.
    * This is not a blocking call.
    * */
    fun pause() {
        // Overlays are stopped rather than paused, and play starts them again.
        currentSound?.isPaused = true
        Ck.suspend()
        TrackService.isPlay = false
        TimerService.cancel()
        stopOverlays()
    }

    /*
    * Stop the playback of the currently loaded track. This is not a blocking call.
    * */
    fun stop(): PlayerService {
        // Does not touch the overlays. shutdown stops both.
        currentSound?.stop()
        TimerService.cancel()
        Ck.suspend()
        return this
    }

    /*
    * Getter for the volume of the currently loaded sound.
    * */
    fun getTrackVolume(): Float? {
        return currentSound?.volume
    }

    /*
    * This sets the volume on the currently playing track. It takes a float value of 0.0 - 1.0.
    * */
    fun setTrackVolume(vol: Float): PlayerService {
        // Does nothing when no track is loaded.
        currentSound?.volume = vol
        return this
    }

    /*
    * The equalizer adjusts the frequencies of the playing track.
    * */
    private fun initEqualizer() {
        // The global bus is shared by every sound. Removing all effects first keeps repeated loads
        // from stacking another twelve filters each time.
        effectBus = EffectBus.getGlobalEffectBus()
        effectBus.removeAllEffects()

        for (filter in filterFreq) {
            val effect = Effect.newEffect(EffectType.BIQUAD_FILTER)
            // Param indexes used here are 0 filter type, 1 centre frequency from filterFreq, 2 Q
            // and 3 gain. The gain setters write index 3 only.
            effect.setParam(0, 4f) // param = 4 means its a parametric filter
            effect.setParam(1, filter.value)
            effect.setParam(3, 0f) // gain, default is 0
            effect.setParam(2, 2f) // q param helps control the effect
            effectBus.addEffect(effect)
            // Keys are the EqualizerFreq values, the same keys EqualizerService uses, so gain
            // updates find their filter by name.
            effects[filter.key] = effect
        }
    }

    /**
     * Requires a prior load, because effectBus is lateinit. A key missing from effects changes
     * nothing.
     */
    fun setEqualizerGain(key: String, value: Float) {
        effectBus.reset()
        val effect = effects[key]
        effect?.setParam(3, value)
    }

    fun resetEqualizerGain() {
        // Gain 0 on all twelve filters restores the flat curve built in initEqualizer.
        effectBus.reset()
        for (effect in effects) {
            effects[effect.key]?.setParam(3, 0f)
        }
    }

    /*
    * This takes the saved equalizer settings for the loaded track and applies them to the player.
    * */
    fun setEqualizerSettings(equalizer: Equalizer) {
        // Each entry goes through setEqualizerGain, so an entry whose key is not in effects is
        // skipped.
        for (setting in equalizer.toMap()) {
            setEqualizerGain(setting.key, setting.value)
        }
    }

    /*
    * On the pet pro version of the app when the player is initialized, read the asset ogg
    * files for the cat purring and heartbeat sound effects. The user can then play these
    * tracks along with the main ambient or music track and adjust the volumes.
    * */
    private fun loadOverlays() {
        catPurring = loadSound("sounds/overlay_cat_purring.ogg")
        heartbeat = loadSound("sounds/overlay_heartbeat.ogg")
        // Overlays start silent and are heard only once setVolumes or the setters raise them.
        catPurring?.volume = 0f
        heartbeat?.volume = 0f
    }

    /*
    * Only available on pet apps.
    * Exposes the setter for the cat purring sound.
    * */
    fun setCatPurringVolume(catPurringVolume: Float) {
        catPurring?.volume = catPurringVolume
    }

    /*
    * Only available on pet apps.
    * Exposes the setter for heartbeat sound.
    * */
    fun setHeartbeatVolume(heartbeatVolume: Float) {
        heartbeat?.volume = heartbeatVolume
    }

    /*
    * Only available on pet apps.
    * Exposes the getter for heartbeat sound.
    * */
    fun getHeartbeatVolume(): Float? {
        return heartbeat?.volume
    }

    /*
    * Only available on pet apps.
    * Exposes the getter for cat purring sound.
    * */
    fun getCatPurringVolume(): Float? {
        return catPurring?.volume
    }

    /*
    * helper for loading volumes into player ui
    * */
    fun setVolumes(trackVolume: Float, heartbeatVolume: Float, catPurringVolume: Float) {
        setTrackVolume(trackVolume)
        setHeartbeatVolume(heartbeatVolume)
        setCatPurringVolume(catPurringVolume)
    }

    /*
    * Stop the overlays (cat purring and heartbeat SFX)
    * Only available on pet apps.
    * */
    private fun stopOverlays() {
        catPurring?.stop()
        heartbeat?.stop()
    }

    /*
    * play overlays (cat purring and heartbeat SFX)
    * */
    private fun playOverlays() {
        catPurring?.play()
        heartbeat?.play()
    }

    /*
    * Stops the current track and the overlays.
    * */
    fun shutdown() {
        stop()
        stopOverlays()
    }
}

/*
 * Counts down the minutes in TrackService.startSliderPosition, writes the remaining minutes back
 * each second and posts a fresh PlayerViewState so observers redraw. In the last five minutes each
 * tick lowers the track, heartbeat and cat purring volumes. At the end it pauses playback and
 * refreshes the notification. Call runTicker: it cancels and resets any earlier countdown before
 * building a new one.
 */
package com.dormemex.services

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.dormemex.screens.player.models.PlayerViewState
import com.dormemex.services.media.MediaNotificationController

object TimerService {
    /**
     * Must be assigned before a countdown finishes, because onFinish reads it and an unset
     * lateinit throws.
     */
    lateinit var mediaNotificationController: MediaNotificationController

    private var timer: CountDownTimer? = null

    private fun init(viewState: MutableLiveData<PlayerViewState>): TimerService {
        // The slider value is in minutes, so 30 gives 1,800,000 ms, ticking once per second.
        timer = object : CountDownTimer((TrackService.startSliderPosition * 1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Converts back to fractional minutes, e.g. 90,000 ms left gives 1.5.
                TrackService.currentSliderPosition = millisUntilFinished / 60f / 1000
                // During the last minutes, fade all volumes out gradually
                if (TrackService.currentSliderPosition <= 5f) {
                    val secondsLeft = TrackService.currentSliderPosition * 60

                    // Dividing by the seconds left spreads the remaining volume over the remaining
                    // ticks, e.g. 0.9 with 180 s left drops by 0.005, so it approaches zero at the
                    // end.
                    val trackVolumeDecrement = PlayerService.getTrackVolume()?.div(secondsLeft)
                    if (trackVolumeDecrement != null) {
                        if (PlayerService.getTrackVolume() != null) {
                            PlayerService.setTrackVolume(PlayerService.getTrackVolume()!! - trackVolumeDecrement)
                        }
                    }
                    val heartbeatVolumeDecrement = PlayerService.getHeartbeatVolume()?.div(secondsLeft)
                    if (heartbeatVolumeDecrement != null) {
                        if (PlayerService.getHeartbeatVolume() != null) {
                            PlayerService.setHeartbeatVolume(PlayerService.getHeartbeatVolume()!! - heartbeatVolumeDecrement)
                        }
                    }
                    val catPurringVolumeDecrement = PlayerService.getCatPurringVolume()?.div(secondsLeft)
                    if (catPurringVolumeDecrement != null) {
                        if (PlayerService.getCatPurringVolume() != null) {
                            PlayerService.setCatPurringVolume(PlayerService.getCatPurringVolume()!! - catPurringVolumeDecrement)
                        }
                    }
                }
                viewState.postValue(PlayerViewState())
            }

            override fun onFinish() {
                // Restores the user's levels before pausing, so the next playback is not left
                // faded.
                restoreDurationAndVolume()
                PlayerService.pause()
                mediaNotificationController.updateNotification()
                viewState.postValue(PlayerViewState())
            }
        }
        return this
    }

    fun start() {
        timer?.start()
    }

    fun cancel() {
        timer?.cancel()
        // Cancelling also resets the position and volumes, undoing any fade already applied.
        restoreDurationAndVolume()
    }

    fun runTicker(viewState: MutableLiveData<PlayerViewState>) {
        cancel()
        init(viewState)
        // No countdown runs while paused or while the start position is still the 125 default set
        // by TrackService.
        if (TrackService.isPlay && TrackService.startSliderPosition != 125f) {
            start()
        }
    }

    private fun restoreDurationAndVolume() {
        TrackService.currentSliderPosition = TrackService.startSliderPosition
        PlayerService.setTrackVolume(TrackService.volume)
        PlayerService.setHeartbeatVolume(TrackService.heartbeatVolume)
        PlayerService.setCatPurringVolume(TrackService.catPurringVolume)
    }
}

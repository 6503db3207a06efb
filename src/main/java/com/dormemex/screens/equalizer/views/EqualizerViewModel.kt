package com.dormemex.screens.equalizer.views

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dormemex.base.EventHandler
import com.dormemex.data.features.equalizer.EqualizerRepository
import com.dormemex.data.features.track.TrackRepository
import com.dormemex.screens.equalizer.models.EqualizerEvent
import com.dormemex.screens.equalizer.models.EqualizerViewState
import com.dormemex.services.EqualizerService
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import javax.inject.Inject
import kotlinx.coroutines.launch

class EqualizerViewModel @Inject constructor(
    private val equalizerRepository: EqualizerRepository,
    private val trackRepository: TrackRepository
): ViewModel(), EventHandler<EqualizerEvent> {
    /**
     * Starts non-null, because the toggles below read viewState.value with !!.
     */
    private val _viewState = MutableLiveData(EqualizerViewState())
    val viewState: LiveData<EqualizerViewState> = _viewState

    // Private Methods
    /**
     * Resets the equalizer and the player gain, stores the current settings for the current
     * track and invalidates the state in order to force the view to update children.
     */
    private fun performResetEqualizer() {
        // The service and player are reset before the save is launched, so the stored settings are
        // the reset ones.
        EqualizerService.resetEqualizer()
        PlayerService.resetEqualizerGain()

        viewModelScope.launch {
            equalizerRepository.addOrUpdate(
                trackId = TrackService.currentTrack.id,
                eqNum = EqualizerService.eqActive,
                eqSettings = EqualizerService.getCurrentEqSettings()
            )
        }

        // Invalidates state for a view update
        _viewState.postValue(
            EqualizerViewState(
                state = !(viewState.value?.state!!)
            )
        )
    }

    /**
     * Initially checks what EQ group is requested and then sets both the player and the
     * track settings to the EQ group that was requested. Once all that is done, it invalidates the
     * state for the view to update
     *
     * @param eqNum - The integer value of the equalizer segment to access
     */
    private fun performChangeEqGroup(eqNum: Int) {
        // Any eqNum other than 0 falls through to eqSecond.
        val segment = if (eqNum == 0) EqualizerService.eqFirst
                      else EqualizerService.eqSecond
        PlayerService.setEqualizerSettings(segment)
        viewModelScope.launch {
            // eqNum is stored exactly as received, while the player always gets one of the two
            // segments above.
            trackRepository.setActiveEqNum(
                trackId = TrackService.currentTrack.id,
                activeEqNum = eqNum
            )
        }

        // Invalidates state for a view update
        _viewState.postValue(
            EqualizerViewState(
                state = !(viewState.value?.state!!)
            )
        )
    }

    /**
     * Sets the value into the equalizer service and the player, and stores the latest
     * settings for the current track
     *
     * @param key - The frequency band on the equalizer that should be changed
     * @param value - The new float value for the band
     */
    private fun performSetEqValue(key: String, value: Float) {
        // The service is updated first because the launched save reads eqActive and
        // currentEqSettings from it.
        EqualizerService.setEqValue(key, value)
        PlayerService.setEqualizerGain(key, value)
        // This is not awaited, so the save may finish after this method returns; the view state is
        // not changed here.
        viewModelScope.launch {
            equalizerRepository.addOrUpdate(
                trackId = TrackService.currentTrack.id,
                eqNum = EqualizerService.eqActive,
                eqSettings = EqualizerService.getCurrentEqSettings()
            )
        }
    }

    // Public Methods
    /**
     * Public method used to access the performing methods represented by each type of EqualizerEvent
     *
     * @param event - An [EqualizerEvent] that represents what to do
     * @return Unit
     */
    override fun obtainEvent(event: EqualizerEvent) {
        // Each event subtype maps to exactly one action.
        when (event) {
            is EqualizerEvent.OnResetEqualizers -> performResetEqualizer()
            is EqualizerEvent.OnChangeEqualizerGroup -> performChangeEqGroup(event.eqNum)
            is EqualizerEvent.OnSetEqualizerValue -> performSetEqValue(event.key, event.value)
        }
    }
}

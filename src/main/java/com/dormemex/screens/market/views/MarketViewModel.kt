/*
 * Runs the market screen: it plays or pauses demo tracks, starts purchases and restores, and
 * applies billing results to the shared catalogue in TrackService. Each change publishes a new
 * MarketViewState through postValue and flips its state flag, so consecutive states always differ.
 * Purchase and restore outcomes arrive through public methods separate from obtainEvent. A
 * successful result moves the matching bundle's tracks into TrackService.availableTracks, saves
 * them through TrackRepository, and stores the equalizer and pro flags through SettingsRepository.
 */
package com.dormemex.screens.market.views

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dormemex.base.EventHandler
import com.dormemex.data.features.settings.SettingsRepository
import com.dormemex.data.features.track.TrackRepository
import com.dormemex.models.Track
import com.dormemex.models.TrackBundle
import com.dormemex.screens.market.models.MarketEvent
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.services.BillingService
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketViewModel @Inject constructor(
    private val trackRepository: TrackRepository,
    private val settingsRepository: SettingsRepository
): ViewModel(), EventHandler<MarketEvent> {

    /**
     * Starts with a default MarketViewState, so viewState.value is non-null from construction;
     * every `!!` read in this class relies on that.
     */
    private val _viewState = MutableLiveData(
        MarketViewState()
    )
    val viewState: LiveData<MarketViewState> = _viewState

    /**
     * Only the three listed event kinds do anything; any other MarketEvent is ignored.
     */
    override fun obtainEvent(event: MarketEvent) {
        when(event) {
            is MarketEvent.OnPlayPauseDemoTrack -> performPlayPauseDemoTrack(event.demoTrack)
            is MarketEvent.OnRestorePurchase -> performRestorePurchase()
            is MarketEvent.OnPurchase -> performPurchase(event.activity, event.trackBundle)
            else -> {}
        }
    }

    /**
     * There are three cases: with no current demo it loads and plays; with the same track id it
     * toggles between stop and play; with a different track it stops the old one, then loads and
     * plays the new one.
     */
    private fun performPlayPauseDemoTrack(demoTrack: Track) {
        when(viewState.value!!.currentDemoTrack) {
            null -> {
                // postValue applies its value later on the main thread, so viewState.value keeps
                // the old object for now; writing the field directly makes the new track visible
                // at once to later reads.
                viewState.value!!.currentDemoTrack = demoTrack
                PlayerService.loadDemo(demoTrack.audio).playDemo(_viewState)
                // state is the negation of the current flag, so each posted state differs from the
                // previous one even when its other fields match.
                _viewState.postValue(
                    MarketViewState(
                        currentBundle = null,
                        currentDemoTrack = demoTrack,
                        isPlay = true,
                        state = !viewState.value!!.state
                    )
                )
            }
            else -> {
                // Tracks are matched by id, not by object identity.
                when(viewState.value!!.currentDemoTrack!!.id == demoTrack.id) {
                    true -> {
                        when(viewState.value!!.isPlay) {
                            true -> {
                                PlayerService.stopDemo()
                                _viewState.postValue(
                                    MarketViewState(
                                        currentBundle = null,
                                        currentDemoTrack = demoTrack,
                                        isPlay = false,
                                        state = !viewState.value!!.state
                                    )
                                )
                            }
                            false -> {
                                PlayerService.playDemo(_viewState)
                                _viewState.postValue(
                                    MarketViewState(
                                        currentBundle = null,
                                        currentDemoTrack = demoTrack,
                                        isPlay = true,
                                        state = !viewState.value!!.state
                                    )
                                )
                            }
                            else -> {}
                        }
                    }
                    else -> {
                        // postValue calls made before the main thread runs are merged, and only
                        // the last one is dispatched. viewState.value has not changed between
                        // these two posts, so both compute the same flipped state, and observers
                        // may see only the second.
                        PlayerService.stopDemo()
                        _viewState.postValue(
                            MarketViewState(
                                currentBundle = null,
                                currentDemoTrack = _viewState.value!!.currentDemoTrack,
                                isPlay = false,
                                state = !viewState.value!!.state
                            )
                        )
                        viewState.value!!.currentDemoTrack = demoTrack
                        PlayerService.loadDemo(demoTrack.audio).playDemo(_viewState)
                        _viewState.postValue(
                            MarketViewState(
                                currentBundle = null,
                                currentDemoTrack = demoTrack,
                                isPlay = true,
                                state = !viewState.value!!.state
                            )
                        )
                    }
                }
            }
        }
    }

    private fun performRestorePurchase() {
        // This scope is created on the main dispatcher and is not tied to the ViewModel, so
        // leaving the screen does not cancel it.
        CoroutineScope(Dispatchers.Main).launch {

            BillingService.restorePurchases()
        }
    }

    private fun performPurchase(activity: Activity, trackBundle: TrackBundle) {

        // After the purchase starts, the bundle becomes currentBundle, and the demo fields are
        // carried over unchanged.
        BillingService.purchase(activity, trackBundle)
        _viewState.postValue(
            MarketViewState(
                currentBundle = trackBundle,
                currentDemoTrack = viewState.value!!.currentDemoTrack,
                isPlay = viewState.value!!.isPlay,
                state = !viewState.value!!.state
            )
        )
    }

    /**
     * A status of 0 counts as success. For example, sku "equalizer" unlocks the equalizer, and any
     * other sku adds the tracks of the bundle whose productId matches it. Any other status posts
     * FAILED_TO_PURCHASE, and the post at the end runs without waiting for the launched coroutine.
     */
    fun performPurchaseResult(status: Int, sku: String) {

        when(status == 0) {
            true -> {
                // This needs an exact match, while performRestoreResult accepts any sku that
                // contains "equalizer".
                when(sku == "equalizer") {
                    true -> viewModelScope.launch {

                        settingsRepository.setEqAvailable(true)
                        TrackService.eqAvailable = true
                    }
                    else -> viewModelScope.launch {

                        val bundle = TrackService.trackBundles.filter {
                            it.productId == sku
                        }

                        // When no bundle matches the sku, this leaves only the coroutine; the
                        // state post below still happens.
                        if (bundle.isEmpty()) return@launch

                        for (track in bundle[0].tracks) {

                            trackRepository.addTrack(track.id)
                            TrackService.availableTracks.add(track)
                        }

                        // The bundle is removed only after all its tracks have been added, inside
                        // the same coroutine.
                        TrackService.trackBundles.remove(bundle[0])
                    }
                }
            }
            else -> {}
        }
        _viewState.postValue(
            MarketViewState(
                currentBundle = viewState.value!!.currentBundle,
                currentDemoTrack = viewState.value!!.currentDemoTrack,
                isPlay = false,
                state = !viewState.value!!.state,
                purchaseResult = when(status == 0) {
                    true -> MarketViewState.PurchaseResult.PURCHASED
                    else -> MarketViewState.PurchaseResult.FAILED_TO_PURCHASE
                }
            )
        )
    }

    /**
     * Republishes the current values unchanged except for the flipped state flag.
     */
    fun performRestore() {

        _viewState.postValue(
            MarketViewState(
                currentBundle = viewState.value!!.currentBundle,
                currentDemoTrack = viewState.value!!.currentDemoTrack,
                isPlay = viewState.value!!.isPlay,
                state = !viewState.value!!.state
            )
        )
    }

    fun performRestoreResult(status: Int, skus: List<String>) {

        // This is cleared first, whatever the status turns out to be.
        BillingService.purchaseProcess = false
        // For example, status 0 with skus ["a"] gives PURCHASED, status 0 with an empty list gives
        // NOT_PURCHASED_BEFORE, and any non-zero status gives FAILED_TO_PURCHASE.
        val result = if (status == 0) {
            if (skus.isNotEmpty()) {
                MarketViewState.PurchaseResult.PURCHASED
            } else MarketViewState.PurchaseResult.NOT_PURCHASED_BEFORE
        } else MarketViewState.PurchaseResult.FAILED_TO_PURCHASE

        // distinct() handles each sku once. An equalizer sku still goes on to the bundle lookup
        // below.
        skus.distinct().forEach { sku ->

            if (sku.contains("equalizer")) {

                TrackService.eqAvailable = true
                viewModelScope.launch {

                    settingsRepository.setEqAvailable(true)
                }
            }

            val bundle = TrackService.trackBundles.firstOrNull { it.productId == sku }

            when(bundle != null) {
                true -> {

                    // The tracks are saved asynchronously, but the bundle is removed straight away
                    // at 221, unlike in performPurchaseResult, where removal happens inside the
                    // coroutine.
                    viewModelScope.launch {

                        for (track in bundle.tracks) {

                            trackRepository.addTrack(track.id)
                            TrackService.availableTracks.add(track)
                        }
                    }
                    TrackService.trackBundles.remove(bundle)
                }
                else -> {}
            }
        }

        _viewState.postValue(
            MarketViewState(
                currentBundle = viewState.value!!.currentBundle,
                currentDemoTrack = viewState.value!!.currentDemoTrack,
                isPlay = false,
                state = !viewState.value!!.state,
                purchaseResult = result
            )
        )
    }

    fun performEnablePro() {

        // The cast requires allTracks to be an ArrayList at runtime, or it throws
        // ClassCastException. The cast does not copy, so availableTracks and allTracks then refer
        // to the same list.
        TrackService.availableTracks = TrackService.allTracks as ArrayList<Track>
        TrackService.trackBundles = ArrayList()
        TrackService.isPro = true
        TrackService.eqAvailable = true

        // The in-memory flags above are set first; persisting the pro flag and every track id
        // happens afterwards in the coroutine.
        viewModelScope.launch {

            settingsRepository.setPro(true)
            for (track in TrackService.allTracks) {

                trackRepository.addTrack(track.id)
            }
        }
    }
}

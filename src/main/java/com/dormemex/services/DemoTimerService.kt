/*
 * Runs a five-second countdown for a demo track that stops the demo and posts an updated market
 * state when time runs out.
 */
package com.dormemex.services

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.dormemex.screens.market.models.MarketViewState

object DemoTimerService {

    /**
     * Milliseconds; the timer ticks every 1000 ms, but onTick does nothing.
     */
    const val totalTime: Int = 5000
    private var demoTimer: CountDownTimer? = null

    private fun init(viewState: MutableLiveData<MarketViewState>): DemoTimerService {
        demoTimer = object: CountDownTimer(totalTime.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                PlayerService.stopDemo()
                // Keeps the current demo track and sets the other two fields to null and false.
                viewState.postValue(MarketViewState(null, viewState.value?.currentDemoTrack, false))
            }
        }
        return this
    }

    fun start() {
        demoTimer?.start()
    }

    fun cancel() {
        demoTimer?.cancel()
    }

    fun runTicker(viewState: MutableLiveData<MarketViewState>) {
        // Cancels any running countdown and builds a new one for this viewState; start and cancel
        // do nothing before the first runTicker.
        cancel()
        init(viewState)
        start()
    }

}

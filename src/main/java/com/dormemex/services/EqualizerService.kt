/*
 * Keeps two equalizer settings objects in a singleton and routes each write, reset and read to the
 * one eqActive selects. init must run first, since the lateinit fields are assigned only there.
 */
package com.dormemex.services

import com.dormemex.models.Equalizer
import com.dormemex.models.EqualizerFreq

object EqualizerService {
    /*
    * Two sets of equalizer settings are kept here. eqActive selects which
    * one is currently edited and applied.
    * */
    lateinit var eqFirst: Equalizer
    lateinit var eqSecond: Equalizer
    /**
     * Any value other than 0 selects eqSecond.
     */
    var eqActive = 0
    var initialized = false

    /**
     * Later calls keep the existing settings, and returning the object lets calls chain.
     */
    fun init(): EqualizerService {
        if (!initialized) {
            eqFirst = Equalizer()
            eqSecond = Equalizer()
            this.initialized = true
        }
        return this
    }

    /**
     * Tests key against each band's value string in turn; an unmatched key changes nothing. E.g.
     * the EQ1k key with eqActive 1 sets eqSecond.eq1k.
     */
    fun setEqValue(key: String, value: Float) {
        if (key == EqualizerFreq.EQ60.value) {
            if (eqActive == 0) eqFirst.eq60 = value else eqSecond.eq60 = value
        } else if (key == EqualizerFreq.EQ170.value) {
            if (eqActive == 0) eqFirst.eq170 = value else eqSecond.eq170 = value
        } else if (key == EqualizerFreq.EQ310.value) {
            if (eqActive == 0) eqFirst.eq310 = value else eqSecond.eq310 = value
        } else if (key == EqualizerFreq.EQ600.value) {
            if (eqActive == 0) eqFirst.eq600 = value else eqSecond.eq600 = value
        } else if (key == EqualizerFreq.EQ1k.value) {
            if (eqActive == 0) eqFirst.eq1k = value else eqSecond.eq1k = value
        } else if (key == EqualizerFreq.EQ3k.value) {
            if (eqActive == 0) eqFirst.eq3k = value else eqSecond.eq3k = value
        } else if (key == EqualizerFreq.EQ6k.value) {
            if (eqActive == 0) eqFirst.eq6k = value else eqSecond.eq6k = value
        } else if (key == EqualizerFreq.EQ8k.value) {
            if (eqActive == 0) eqFirst.eq8k = value else eqSecond.eq8k = value
        } else if (key == EqualizerFreq.EQ10k.value) {
            if (eqActive == 0) eqFirst.eq10k = value else eqSecond.eq10k = value
        } else if (key == EqualizerFreq.EQ12k.value) {
            if (eqActive == 0) eqFirst.eq12k = value else eqSecond.eq12k = value
        } else if (key == EqualizerFreq.EQ14k.value) {
            if (eqActive == 0) eqFirst.eq14k = value else eqSecond.eq14k = value
        } else if (key == EqualizerFreq.EQ16k.value) {
            if (eqActive == 0) eqFirst.eq16k = value else eqSecond.eq16k = value
        }
    }

    fun resetEqualizer() {
        // Assigns a new object, so a reference got earlier from getCurrentEqSettings keeps its old
        // values.
        if (eqActive == 0) eqFirst = Equalizer() else eqSecond = Equalizer()
    }

    fun getCurrentEqSettings(): Equalizer {
        // Returns the stored object, so edits through it change the saved settings.
        return if (eqActive == 0) eqFirst else eqSecond
    }
}

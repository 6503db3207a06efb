/*
 * Holds twelve Float equalizer levels, one per band and each defaulting to 0, and turns them into
 * a map keyed by EqualizerFreq values.
 */
package com.dormemex.models

import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding input that lacks a band leaves that band at 0f.
 */
@Serializable
data class Equalizer(
    var eq60: Float = 0f,
    var eq170: Float = 0f,
    var eq310: Float = 0f,
    var eq600: Float = 0f,
    var eq1k: Float = 0f,
    var eq3k: Float = 0f,
    var eq6k: Float = 0f,
    var eq8k: Float = 0f,
    var eq10k: Float = 0f,
    var eq12k: Float = 0f,
    var eq14k: Float = 0f,
    var eq16k: Float = 0f
) {
    /**
     * The map keeps the listed order from EQ60 to EQ16k; if two EqualizerFreq values were equal,
     * mapOf would keep only the later pair.
     */
    fun toMap(): Map<String, Float> {
        return mapOf(
            EqualizerFreq.EQ60.value to eq60,
            EqualizerFreq.EQ170.value to eq170,
            EqualizerFreq.EQ310.value to eq310,
            EqualizerFreq.EQ600.value to eq600,
            EqualizerFreq.EQ1k.value to eq1k,
            EqualizerFreq.EQ3k.value to eq3k,
            EqualizerFreq.EQ6k.value to eq6k,
            EqualizerFreq.EQ8k.value to eq8k,
            EqualizerFreq.EQ10k.value to eq10k,
            EqualizerFreq.EQ12k.value to eq12k,
            EqualizerFreq.EQ14k.value to eq14k,
            EqualizerFreq.EQ16k.value to eq16k
        )
    }
}

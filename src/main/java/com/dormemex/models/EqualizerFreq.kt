/*
 * Declares the equalizer bands in ascending frequency, from 60 Hz to 16 kHz. Ordinal order is
 * therefore band order from lowest to highest.
 */
package com.dormemex.models

/**
 * The twelve equalizer bands: value is the Equalizer field name used as the band's key, freq the
 * band's centre frequency in Hz.
 */
enum class EqualizerFreq(val value: String, val freq: Float) {
    EQ60("eq60", 60f),
    EQ170("eq170", 170f),
    EQ310("eq310", 310f),
    EQ600("eq600", 600f),
    EQ1k("eq1k", 1000f),
    EQ3k("eq3k", 3000f),
    EQ6k("eq6k", 6000f),
    EQ8k("eq8k", 8000f),
    EQ10k("eq10k", 10000f),
    EQ12k("eq12k", 12000f),
    EQ14k("eq14k", 14000f),
    EQ16k("eq16k", 16000f),
}

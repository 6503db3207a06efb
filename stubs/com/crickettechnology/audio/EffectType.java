// Stand-in for the Cricket Audio engine (com.crickettechnology.audio), which can't be had here.
package com.crickettechnology.audio;

/**
 * Only one effect type here; Cricket Audio defines more.
 */
public enum EffectType {
    BIQUAD_FILTER
}

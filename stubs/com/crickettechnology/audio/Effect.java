// Stand-in for the Cricket Audio engine (com.crickettechnology.audio), which can't be had here.
// An effect of a type that keeps the params set on it.
package com.crickettechnology.audio;

import java.util.HashMap;
import java.util.Map;

public final class Effect {
    private final EffectType type;
    private final Map<Integer, Float> params = new HashMap<>();

    private Effect(EffectType type) {
        this.type = type;
    }

    public static Effect newEffect(EffectType type) {
        return new Effect(type);
    }

    public EffectType getType() {
        return type;
    }

    public void setParam(int index, float value) {
        params.put(index, value);
    }

    public float getParam(int index) {
        Float value = params.get(index);
        return value == null ? 0f : value;
    }
}

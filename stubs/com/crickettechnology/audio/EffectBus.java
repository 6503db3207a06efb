// Stand-in for the Cricket Audio engine (com.crickettechnology.audio), which can't be had here.
// One global bus that keeps the effects added to it.
package com.crickettechnology.audio;

import java.util.ArrayList;
import java.util.List;

public final class EffectBus {
    private static final EffectBus global = new EffectBus();
    private final List<Effect> effects = new ArrayList<>();

    private EffectBus() {}

    public static EffectBus getGlobalEffectBus() {
        return global;
    }

    public void addEffect(Effect effect) {
        effects.add(effect);
    }

    public void removeAllEffects() {
        effects.clear();
    }

    // The real engine clears the effects' sound history here; the stand-in holds none.
    public void reset() {}

    public List<Effect> getEffects() {
        return effects;
    }
}

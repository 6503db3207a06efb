// Stand-in for the Cricket Audio engine (com.crickettechnology.audio), which can't be had here.
// A sound plays nothing: it keeps the state the app sets (playing, paused, volume, loop count,
// effect bus, destroyed). It is ready when its file exists in the app's assets; a missing file is
// never ready.
package com.crickettechnology.audio;

import java.io.IOException;
import java.io.InputStream;

public final class Sound {
    private final boolean ready;
    private boolean playing;
    private boolean paused;
    private boolean destroyed;
    private float volume = 1f;
    private int loopCount;
    private EffectBus effectBus;

    private Sound(boolean ready) {
        this.ready = ready;
    }

    public static Sound newStreamSound(String path) {
        boolean exists;
        try (InputStream in = Ck.context.getAssets().open(path)) {
            exists = true;
        } catch (IOException e) {
            exists = false;
        }
        return new Sound(exists);
    }

    public boolean isReady() {
        return ready;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void destroy() {
        playing = false;
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public EffectBus getEffectBus() {
        return effectBus;
    }

    public void setEffectBus(EffectBus effectBus) {
        this.effectBus = effectBus;
    }
}

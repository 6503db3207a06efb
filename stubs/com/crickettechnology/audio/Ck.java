// Stand-in for the Cricket Audio engine (com.crickettechnology.audio), which can't be had here.
// It plays nothing: it keeps the context sounds are read from and whether the engine is suspended.
package com.crickettechnology.audio;

import android.content.Context;

public final class Ck {
    static Context context;
    private static boolean suspended;

    private Ck() {}

    public static void init(Context context) {
        Ck.context = context;
        suspended = false;
    }

    /**
     * Empty here; Cricket Audio needs regular update calls to drive playback.
     */
    public static void update() {}

    public static void suspend() {
        suspended = true;
    }

    public static void resume() {
        suspended = false;
    }

    public static boolean isSuspended() {
        return suspended;
    }
}

package com.zenvilor.animationeffectsvideomaker.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial helper: it shows no ad. a(listener) answers at once
 * with code 0, data unchanged (true) and no alert, and b() has nothing to release.
 */
public class InterstitialHelper {
    private static final InterstitialHelper instance = new InterstitialHelper();

    public static InterstitialHelper getInstance(Context context) {
        return instance;
    }

    public void a(InterstitialCallbacks.InterstitialListener listener) {
        listener.a(0, true, false);
    }

    public void b() {
    }
}

package com.zenvilor.animationeffectsvideomaker.ads;

/**
 * Stand-in for the ad service's interstitial callbacks.
 */
public interface InterstitialCallbacks {
    interface InterstitialListener {
        void a(int code, boolean isDataModi, boolean isAlertShow);
    }
}

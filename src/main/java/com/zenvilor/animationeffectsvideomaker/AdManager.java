package com.zenvilor.animationeffectsvideomaker;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service: no ad is loaded or shown. The banner is an empty view and an ad
 * closes at once, so each screen goes on as it does after a real ad.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public interface AdCallback {
        void onAdClosed();
    }

    public static AdManager getInstance() {
        return instance;
    }

    public View getBannerView(Activity activity) {
        return new View(activity);
    }

    public void showAd(Activity activity, AdCallback callback) {
        callback.onAdClosed();
    }
}

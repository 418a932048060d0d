package com.zenvilor.animationeffectsvideomaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service: no ad is loaded or shown. The banner is an empty view of no size
 * and an ad closes at once, so each screen goes on as it does after a real ad.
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
        View banner = new View(activity);
        banner.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return banner;
    }

    public void showAd(Activity activity, AdCallback callback) {
        callback.onAdClosed();
    }
}

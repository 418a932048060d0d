/*
 * Shared strings: share text, a store address prefix, and keys for stored or passed values. They
 * are declared non-final, so any code can reassign them at run time.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

public class AppConstants {
    public static String SHARE_TEXT = "Let me show you a world of magical videos with this application. Try it ones.";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Sent as the text extra by BaseVideoActivity.shareVideo.
     */
    public static String SHARE_EXTRA_TEXT = "";

    public static String SAVED_FILE_PATH_KEY = "saved_file_path";
    public static String FULL_SCREEN_TIME_KEY = "full_screen_dislay_time";
    public static String LATEST_RELEASE_CHECK_TIME_KEY = "latest_release_check_time";

}

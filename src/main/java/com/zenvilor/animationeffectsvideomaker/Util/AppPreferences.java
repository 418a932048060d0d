/*
 * Static getters and setters over one private SharedPreferences file named Application, looked up
 * from the Application singleton on every call. Each value has its own key. String getters return
 * an empty string when the key is absent, getWhats returns 0, and getShowAd returns show. Most
 * setters use apply, which updates memory at once and writes to disk in the background. setShowAd
 * and setFcmId use commit, which writes synchronously.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvilor.animationeffectsvideomaker.Application;

public class AppPreferences {

    /**
     * Needs Application.getInstance to return a live instance; calling any accessor before that
     * object exists throws a NullPointerException.
     */
    private static SharedPreferences getPreferences() {
        return Application.getInstance().getSharedPreferences("Application", Context.MODE_PRIVATE);
    }

    // -------------------- Config-known keys --------------------
    private static final String KEY_URL = "url";
    private static final String KEY_DATA_URL = "data_url";
    private static final String KEY_GET_CAT = "getcat";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_WHATS = "whats";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_FULL = "full";
    private static final String KEY_FB_NATIVE = "fb_native";
    private static final String KEY_FB_FULL = "fb_full";
    private static final String KEY_POLICY = "policy";

    // -------------------- URL --------------------
    public static void setUrl(String url) {
        // Passing null removes the key, since Editor.putString treats null like remove; getUrl
        // then returns the empty default.
        getPreferences().edit().putString(KEY_URL, url).apply();
    }

    public static String getUrl() {
        return getPreferences().getString(KEY_URL, "");
    }

    // -------------------- DATA_URL --------------------
    public static void setDataUrl(String dataUrl) {
        getPreferences().edit().putString(KEY_DATA_URL, dataUrl).apply();
    }

    public static String getDataUrl() {
        return getPreferences().getString(KEY_DATA_URL, "");
    }

    // -------------------- GETCAT --------------------
    public static void setGetCat(String getCat) {
        getPreferences().edit().putString(KEY_GET_CAT, getCat).apply();
    }

    public static String getGetCat() {
        return getPreferences().getString(KEY_GET_CAT, "");
    }

    // -------------------- VIDEO --------------------
    public static void setVideo(String video) {
        getPreferences().edit().putString(KEY_VIDEO, video).apply();
    }

    public static String getVideo() {
        return getPreferences().getString(KEY_VIDEO, "");
    }

    // -------------------- WHATS --------------------
    public static void setWhats(int whats) {
        // The only value stored as an int. getWhats boxes it into an Integer that is never null.
        getPreferences().edit().putInt(KEY_WHATS, whats).apply();
    }

    public static Integer getWhats() {
        // getInt throws ClassCastException if this key ever held a value of another type.
        return getPreferences().getInt(KEY_WHATS, 0);
    }

    public static void setAppId(String appId) {
        getPreferences().edit().putString(KEY_APP_ID, appId).apply();
    }

    public static String getAppId() {
        return getPreferences().getString(KEY_APP_ID, "");
    }

    public static void setBanner(String banner) {
        getPreferences().edit().putString(KEY_BANNER, banner).apply();
    }

    public static String getBanner() {
        return getPreferences().getString(KEY_BANNER, "");
    }

    public static void setFull(String full) {
        getPreferences().edit().putString(KEY_FULL, full).apply();
    }

    public static String getFull() {
        return getPreferences().getString(KEY_FULL, "");
    }

    public static void setFbNative(String value) {
        getPreferences().edit().putString(KEY_FB_NATIVE, value).apply();
    }

    public static String getFbNative() {
        return getPreferences().getString(KEY_FB_NATIVE, "");
    }

    public static void setFbFull(String value) {
        getPreferences().edit().putString(KEY_FB_FULL, value).apply();
    }

    public static String getFbFull() {
        return getPreferences().getString(KEY_FB_FULL, "");
    }

    public static void setPolicy(String policy) {
        getPreferences().edit().putString(KEY_POLICY, policy).apply();
    }

    public static String getPolicy() {
        return getPreferences().getString(KEY_POLICY, "");
    }

    private static final String KEY_SHOW_AD = "showAd";

    public static void setShowAd(String showAd) {
        // commit writes to disk before returning; its boolean result is not checked.
        getPreferences().edit().putString(KEY_SHOW_AD, showAd).commit();
    }

    public static String getShowAd() {
        // Unlike the other strings, this defaults to the text show rather than empty, so callers
        // see show until another value is saved.
        return getPreferences().getString(KEY_SHOW_AD, "show");
    }

    private static final String KEY_FCM_ID = "fcm_id";

    public static void setFcmId(String fcmId) {
        getPreferences().edit().putString(KEY_FCM_ID, fcmId).commit();
    }

    public static String getFcmId() {
        return getPreferences().getString(KEY_FCM_ID, "");
    }


}

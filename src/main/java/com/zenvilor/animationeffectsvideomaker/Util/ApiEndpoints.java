/*
 * Holds constant strings for the remote API: one base address and three relative path strings, one
 * of them empty.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

public class ApiEndpoints {
    // Main API base (hardcoded)
    public static final String BASE_URL = " http://video-api.example/";

    // Endpoints
    public static final String GET_CATEGORY_PATH = "Home/GetCategory";
    public static final String VIDEO_PHP_PATH = "MyPhotoLyricalVideoStatusMaker/PhotoVideoStatusMaker.php";
    public static final String EMPTY_PATH = "";
}

/*
 * Creates the app's working folders on external storage and publishes their absolute paths in
 * static fields for other code to read. The path fields it sets stay null until createDirectories
 * has run. It builds a hidden root with four subfolders plus a separate output folder, makes any
 * that are missing, records the paths, then empties the temporary images folder.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.os.Environment;

import java.io.File;

public class AppDirectories {

    public static String appRootPath;
    public static String tempImagesPath;
    public static String imagesPath;

    public static String originalImagesPath;
    public static String lyricsVideoPath;
    public static String videoOutputPath;

    public static void createDirectories() {
        String rootDirPath = Environment.getExternalStorageDirectory() + "/.com.zenvilor.animationeffectsvideomaker/";
        File rootDir = new File(rootDirPath);
        File tempImagesDir = new File(rootDirPath, "tempImages");
        File imagesDir = new File(rootDirPath, "images");
        File originalImagesDir = new File(rootDirPath, "orignalimages");
        File lyricsVideoDir = new File(rootDirPath, "lyricsvideo");


        // Sits directly under the storage root, not inside the dot-prefixed root folder.
        File videoOut = new File(Environment.getExternalStorageDirectory(), "createVideo");

        ensureDirectoryExists(rootDir);
        ensureDirectoryExists(tempImagesDir);
        ensureDirectoryExists(imagesDir);
        ensureDirectoryExists(originalImagesDir);
        ensureDirectoryExists(lyricsVideoDir);

        ensureDirectoryExists(videoOut);

        tempImagesPath = tempImagesDir.getAbsolutePath();
        imagesPath = imagesDir.getAbsolutePath();
        originalImagesPath = originalImagesDir.getAbsolutePath();
        lyricsVideoPath = lyricsVideoDir.getAbsolutePath();

        videoOutputPath = videoOut.getAbsolutePath();
        // Runs after tempImagesPath is set, so the null check passes and files already in that
        // folder are deleted.
        clearTempImages();
    }

    /**
     * Deletes each entry in the temporary images folder and does nothing while tempImagesPath is
     * null. A failure on one file is printed and the loop moves on. Non-empty subfolders stay,
     * since File.delete removes only empty directories.
     */
    public static void clearTempImages() {
        try {
            if (tempImagesPath != null) {
                File imagePath = new File(tempImagesPath);
                File[] files = imagePath.listFiles();

                for (int i = 0; i < files.length; ++i) {
                    try {
                        files[i].delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder and any missing parents when it does not exist. The boolean results of
     * mkdirs and mkdir are not checked.
     */
    private static void ensureDirectoryExists(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
            dir.mkdir();
        }

    }

}

/*
 * Static helpers for media files and paths. Folder lookups create one missing level and return the
 * path with a trailing separator, and the timestamped new-file helpers build on them. The rest
 * copy a file, request a media scan, convert units, read a video's width, and check the network
 * and MIME types. Folder names come from string resources. Cache and files folders sit in
 * app-private storage, while download and saved folders sit on external storage.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.zenvilor.animationeffectsvideomaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MediaFileUtils {

    /**
     * Broadcasts a scan request for the file's URI so the media store indexes it and gallery apps
     * can list it.
     */
    public static void scanMediaFile(Activity activity, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * Copies the whole file through FileChannel.transferTo and truncates any existing target. I/O
     * errors are printed and not rethrown.
     */
    public static void copyFile(String from, String to) {
        try (FileInputStream in = new FileInputStream(from);
             FileOutputStream out = new FileOutputStream(to)) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the display density: 16 dp at density 2.0 gives 32. The int cast drops any fraction, so
     * 10.5 becomes 10.
     */
    public static int dpToPx(Activity activity, float dp) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * mkdir makes only the last level, which works because getCacheDir returns an existing folder.
     * The trailing separator lets callers append a file name directly.
     */
    public static String getCacheRootDir(Activity activity) {
        String path = activity.getCacheDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath() + File.separator;
    }

    public static String getCacheImageDir(Activity activity) {
        String path = activity.getCacheDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory_image);
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath() + File.separator;
    }

    public static String getFilesRootDir(Activity activity) {
        String path = activity.getFilesDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath() + File.separator;
    }

    /**
     * These external folders also use mkdir, so they are created only when the storage root exists
     * and is writable.
     */
    public static String getDownloadDir(Activity activity) {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.download_directory);
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath() + File.separator;
    }

    public static String getSavedVideoDir(Activity activity) {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.saved_directory);
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath() + File.separator;
    }

    public static String getSavedImageDir(Activity activity) {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.saved_directory_image);
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath() + File.separator;
    }

    public static String newSavedVideoPath(Activity activity) {
        // hh is the 12-hour clock with a as the marker: at 3:05:09 PM the time part reads 030509
        // followed by the locale's PM text. Paths made within the same second are identical.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getSavedVideoDir(activity) + timeStamp + ".mp4";
    }

    public static String newSavedImagePath(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getSavedImageDir(activity) + timeStamp + ".png";
    }

    /**
     * Returns the text after the last slash. With no slash, lastIndexOf gives -1 and the whole
     * string comes back. A trailing slash yields an empty string.
     */
    public static String fileNameFromPath(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }


    public static String newCacheVideoPath(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getCacheRootDir(activity) + timeStamp + ".mp4";
    }

    public static String newCacheImagePath(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return getCacheImageDir(activity) + timeStamp + ".png";
    }

    /**
     * Releases the retriever even when setDataSource throws. If the file has no width,
     * extractMetadata returns null and Integer.parseInt throws NumberFormatException.
     */
    public static int getVideoWidth(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String width;
        try {
            retriever.setDataSource(videoPath);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        } finally {
            retriever.release();
        }
        return Integer.parseInt(width);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isVideoFile(String path) {
        // Looks only at the file name's extension and never reads the file. An extension mapped to
        // a video type passes; an unknown one gives null and returns false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
}

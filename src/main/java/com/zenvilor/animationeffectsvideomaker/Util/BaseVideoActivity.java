/*
 * A base activity that routes to image selection and the video player, and shares video files.
 * Each open method records the chosen effect in the static selectedItem, a target in pendingScreen
 * and, where one is given, the path in videoPath, then starts the matching activity. The path
 * travels in the intent under SAVED_FILE_PATH_KEY. onCreate fetches the shared AdManager, and
 * onStop drops anything queued on handler.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenvilor.animationeffectsvideomaker.AnimationActivities.Animation_Createdvideos;
import com.zenvilor.animationeffectsvideomaker.AnimationActivities.Animation_ImagesSelection;
import com.zenvilor.animationeffectsvideomaker.AnimationActivities.Animation_Videoplayer;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;
import com.zenvilor.animationeffectsvideomaker.AdManager;

import java.io.File;

public class BaseVideoActivity extends AppCompatActivity {
    String videoPath;
    Handler handler = new Handler();
    public AdManager adManager;

    /**
     * Static, so the chosen effect outlives this activity and stays visible to every subclass and
     * to any code that reads it.
     */
    public static EffectItem selectedItem;

    ScreenTarget pendingScreen = ScreenTarget.NONE;

    public enum ScreenTarget {
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE
    }

    /**
     * Leaves videoPath alone. The effect reaches the next screen only through selectedItem, since
     * that intent carries no extras.
     */
    public void openCreateVideo(EffectItem effectItem) {
        pendingScreen = ScreenTarget.CREATE_VIDEO;
        selectedItem = effectItem;
        openImageSelection();
    }

    /**
     * Same as openVideoPlayer except for the launch: openOutputOfVideo always uses startActivity
     * and never asks for a result.
     */
    public void openSavedVideo(EffectItem effectItem, String path) {
        videoPath = path;
        selectedItem = effectItem;
        pendingScreen = ScreenTarget.SAVED_VIDEO;
        openOutputOfVideo();
    }

    public void openVideoPlayer(EffectItem effectItem, String path) {
        pendingScreen = ScreenTarget.VIDEO_PLAYER;
        selectedItem = effectItem;
        videoPath = path;
        startVideoPlayerActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = AdManager.getInstance();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token clears every pending message and callback on handler, so delayed work does
        // not run after the activity is hidden.
        handler.removeCallbacksAndMessages(null);
    }

    public void openImageSelection() {
        Intent intent = new Intent(BaseVideoActivity.this, Animation_ImagesSelection.class);
        startActivity(intent);
    }

    public void openOutputOfVideo() {
        Intent intent = new Intent(BaseVideoActivity.this, Animation_Videoplayer.class);
        Log.e("CheckjPath", videoPath + "");
        intent.putExtra(AppConstants.SAVED_FILE_PATH_KEY, videoPath);
        startActivity(intent);
    }

    public void startVideoPlayerActivity() {
        Intent intent = new Intent(BaseVideoActivity.this, Animation_Videoplayer.class);
        intent.putExtra(AppConstants.SAVED_FILE_PATH_KEY, videoPath);
        // From Animation_Createdvideos the player starts for a result with that class's
        // requestCode, so that screen gets onActivityResult when the player closes. Other
        // subclasses start it plainly.
        if (this instanceof Animation_Createdvideos) {
            startActivityForResult(intent, Animation_Createdvideos.requestCode);
        } else {
            startActivity(intent);
        }
    }

    public void shareVideo(String path) {
        // The authority is the package name plus .Provider. It must match a declared FileProvider,
        // or getUriForFile throws IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".Provider", new File(path));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        intent.putExtra(Intent.EXTRA_TEXT, "" + AppConstants.SHARE_EXTRA_TEXT);
        startActivity(Intent.createChooser(intent, "Share File Using!"));
    }

}

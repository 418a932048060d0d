/*
 * Checks the effect player end to end against a local HTTP server. Each test serves a freshly made
 * "sparkle" effect folder, builds an EffectItem whose thumbnail, archive and output URLs point at
 * that server, and opens the player through the static BaseVideoActivity.selectedItem. One test
 * shows that without storage permissions the create button only toasts. The other follows a
 * granted download through to the photo picker, then reopens the player to see that it uses the
 * unpacked local copy.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import static com.zenvilor.animationeffectsvideomaker.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.TestSupport;
import com.zenvilor.animationeffectsvideomaker.Util.AppConstants;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The player with an effect selected: the preview, and the create button's download.
 */
@RunWith(RobolectricTestRunner.class)
public class Animation_VideoplayerEffectTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Started in serveAnEffect before each test and stopped in stopServer after it.
     */
    HttpServer server;
    EffectItem effect;

    @Before
    public void serveAnEffect() throws Exception {
        File effects = temp.newFolder("effects");
        TestSupport.makeEffect(effects, "sparkle");
        server = TestSupport.serve(effects);
        // The port is read back from the bound address because serve asks for any free port.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        effect = new EffectItem("sparkle", "Sparkle", base + "sparkle/thumbnail.png", base + "sparkle.zip",
                0, base + "sparkle/output.mp4");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Opens the player on the effect as the launcher does, and waits for the preview to be ready.
     */
    Animation_Videoplayer openPreview() {
        // The player reads the effect from this static field, so it must be set before the
        // activity is built; it is still set for the second opening in the download test.
        BaseVideoActivity.selectedItem = effect;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Animation_Videoplayer.class)
                .putExtra(AppConstants.SAVED_FILE_PATH_KEY, "");
        Animation_Videoplayer activity = Robolectric.buildActivity(Animation_Videoplayer.class, intent).setup().get();
        // idleUntil fails the test if the button isn't shown within 30 seconds.
        idleUntil(() -> activity.createButton.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void createWithoutThePermissionsOnlyToasts() {
        Animation_Videoplayer activity = openPreview();
        // Before any download, the preview plays the effect's remote output URL.
        assertEquals(effect.getOutputPath(), activity.videoPath);

        activity.createButton.performClick();
        assertEquals(activity.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.downloadDialog.isShowing());
        // The download folder is still empty, so no transfer started.
        assertEquals(0, new File(MediaFileUtils.getDownloadDir(activity)).list().length);
        // A null next activity means the tap did not move on to another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createDownloadsAndUnpacksTheEffectOnceThenUsesTheLocalCopy() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Animation_Videoplayer activity = openPreview();

        activity.createButton.performClick();
        // With both storage permissions granted, the tap opens the progress dialog instead of
        // toasting.
        assertTrue(activity.downloadDialog.isShowing());
        // peek leaves the started intent in place, so the wait doesn't consume it before
        // getNextStartedActivity reads it below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Animation_ImagesSelection.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The archive is unpacked into a folder named "sparkle.zip" under the files root.
        File unpacked = new File(MediaFileUtils.getFilesRootDir(activity) + "sparkle.zip");
        assertTrue(new File(unpacked, "output.mp4").isFile());
        assertTrue(new File(unpacked, "thumbnail.png").isFile());
        // The downloaded archive no longer sits in the download folder once it is unpacked.
        assertFalse(new File(MediaFileUtils.getDownloadDir(activity) + "sparkle.zip").exists());
        assertFalse(activity.downloadDialog.isShowing());

        activity.onBackPressed();
        Animation_Videoplayer again = openPreview();
        // The reopened preview plays the local output.mp4, not the server URL.
        assertEquals(new File(unpacked, "output.mp4").getAbsolutePath(), again.videoPath);
        again.createButton.performClick();
        // No dialog this time: with the unpacked copy present, create goes straight to photo
        // selection without downloading again.
        assertFalse(again.downloadDialog.isShowing());
        assertEquals(Animation_ImagesSelection.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests of the effect list screen, run against a local HTTP server or against none.
 * The first test serves two generated effects and checks that the images and video output folders
 * exist after start. It then waits for both effects, lays the grid out by hand, and taps an image
 * to open the preview with that effect selected. The second test points the stored address at a
 * port nothing listens on and checks the failure text, the empty grid and the my creations button.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import static com.zenvilor.animationeffectsvideomaker.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.TestSupport;
import com.zenvilor.animationeffectsvideomaker.Util.AppDirectories;
import com.zenvilor.animationeffectsvideomaker.Util.AppPreferences;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class Animation_ListofvideoTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void startsWithTheAppFoldersAndListsTheServersEffects() throws Exception {
        // The rule deletes this folder after each test.
        File effects = temp.newFolder("effects");
        TestSupport.makeEffect(effects, "sparkle");
        TestSupport.makeEffect(effects, "hearts");
        HttpServer server = TestSupport.serve(effects);
        try {
            Animation_Listofvideo activity = Robolectric.setupActivity(Animation_Listofvideo.class);
            // The folders exist by the time setup returns, made by the Application's onCreate or
            // by the permission answer.
            assertTrue(new File(AppDirectories.imagesPath).isDirectory());
            assertTrue(new File(AppDirectories.videoOutputPath).isDirectory());

            RecyclerView list = activity.findViewById(R.id.rv_effects);
            // The list arrives on a background thread, so the test idles the main looper until the
            // update posted with runOnUiThread has run.
            idleUntil(() -> list.getAdapter().getItemCount() == 2);
            // Measured and laid out by hand at 1000 by 2000 pixels so getChildAt has views for
            // both items.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            TextView first = list.getChildAt(0).findViewById(R.id.tv_theme_name);
            TextView second = list.getChildAt(1).findViewById(R.id.tv_theme_name);
            // The grid keeps the order of the server's answer: hearts comes first here though
            // sparkle was made first.
            assertEquals("hearts", first.getText().toString());
            assertEquals("sparkle", second.getText().toString());

            list.getChildAt(1).findViewById(R.id.iv_theme_image).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Animation_Videoplayer.class.getName(), started.getComponent().getClassName());
            // The tap sets the shared selectedItem that the preview screen reads.
            assertEquals("sparkle", BaseVideoActivity.selectedItem.getName());
        } finally {
            // Stopped with no delay in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void showsTheFailureWhenNoServerAnswersAndOpensMyCreations() throws Exception {
        int port;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Stored before setup, since onCreate calls loadEffects, which reads the address at once.
        AppPreferences.setUrl("http://127.0.0.1:" + port + "/");
        Animation_Listofvideo activity = Robolectric.setupActivity(Animation_Listofvideo.class);
        TextView status = activity.findViewById(R.id.tv_status);
        idleUntil(() -> status.getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.rv_effects);
        // A failed fetch adds no items.
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.bt_my_creations).performClick();
        assertEquals(Animation_Createdvideos.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

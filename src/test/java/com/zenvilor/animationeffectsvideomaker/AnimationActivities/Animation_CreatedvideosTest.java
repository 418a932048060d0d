/*
 * Robolectric tests of the saved-videos screen and the player it opens. Helpers make files of a
 * chosen size in the saved-video folder, wait until every item is laid out, and press yes on the
 * latest dialog. The tests cover which files are listed, the empty view and its create button,
 * deleting several videos picked by long press, and a round trip: tap a video, use the player's
 * buttons, delete from the player, then see the list reload and delete from it again.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import static com.zenvilor.animationeffectsvideomaker.TestSupport.idleUntil;
import static com.zenvilor.animationeffectsvideomaker.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.TestSupport;
import com.zenvilor.animationeffectsvideomaker.Util.AppConstants;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * My creations: the list of saved videos, and the player it opens on one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class Animation_CreatedvideosTest {

    /**
     * setLength makes a file of exactly that many bytes without writing content, so sizes can sit
     * on either side of the listing's size check; a throwaway Activity supplies the Context for
     * the folder path.
     */
    static File savedVideo(String name, int bytes) throws Exception {
        File dir = new File(MediaFileUtils.getSavedVideoDir(Robolectric.setupActivity(Activity.class)));
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    static RecyclerView laidOutList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        // Touches address rows by child index, so every item must have a bound view first.
        idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    static void confirmDelete() {
        // Takes the most recent dialog, so it must run right after the action that opened the
        // confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_yes).performClick();
    }

    @Test
    public void listsOnlyVideoFilesOverOneKilobyte() throws Exception {
        File video = savedVideo("a.mp4", 2048);
        savedVideo("small.mp4", 500);
        savedVideo("notes.txt", 4096);
        Animation_Createdvideos activity = Robolectric.setupActivity(Animation_Createdvideos.class);
        assertEquals(List.of(video.getPath()), activity.videoAdapter.paths);
        assertEquals(View.GONE, activity.noVideoLayout.getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutVideos() {
        Animation_Createdvideos activity = Robolectric.setupActivity(Animation_Createdvideos.class);
        assertEquals(View.VISIBLE, activity.noVideoLayout.getVisibility());
        assertEquals(View.GONE, activity.videoList.getVisibility());

        activity.createCard.performClick();
        assertEquals(Animation_Listofvideo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void multiSelectDeletesTheLongPressedVideosOnly() throws Exception {
        savedVideo("a.mp4", 2048);
        savedVideo("b.mp4", 2048);
        savedVideo("c.mp4", 2048);
        Animation_Createdvideos activity = Robolectric.setupActivity(Animation_Createdvideos.class);
        RecyclerView list = laidOutList(activity);
        // Copied before deleting, since survivors are checked by their position in this order.
        List<String> shown = new ArrayList<>(activity.videoAdapter.paths);

        // Long presses on rows 0, 2, 1 and then 2 again end with rows 0 and 1 selected, as the
        // checks below expect.
        touch(list, 0, true);
        touch(list, 2, true);
        touch(list, 1, true);
        touch(list, 2, true);
        assertTrue(activity.multiSelectMode);
        activity.menu.performIdentifierAction(R.id.action_delete, 0);
        confirmDelete();

        assertFalse(new File(shown.get(0)).exists());
        assertFalse(new File(shown.get(1)).exists());
        assertTrue(new File(shown.get(2)).exists());
        assertEquals(List.of(shown.get(2)), activity.videoAdapter.paths);
        assertFalse(activity.multiSelectMode);
    }

    @Test
    public void aTapPlaysTheVideoWhoseDeleteReloadsTheList() throws Exception {
        // Made empty, then overwritten with a one-second 160x120 clip so the player has a real
        // video to load.
        File video = savedVideo("a.mp4", 0);
        TestSupport.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", "-pix_fmt", "yuv420p",
                "-y", video.getPath());
        savedVideo("b.mp4", 2048);
        savedVideo("c.mp4", 2048);
        Animation_Createdvideos list = Robolectric.setupActivity(Animation_Createdvideos.class);
        // The row is found by path, so the test does not depend on the listing order.
        touch(laidOutList(list), list.videoAdapter.paths.indexOf(video.getPath()), false);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Cleared so later checks see only what the player starts.
        shadowOf(list).clearNextStartedActivities();
        assertEquals(Animation_Createdvideos.requestCode, started.requestCode);
        assertEquals(video.getPath(), started.intent.getStringExtra(AppConstants.SAVED_FILE_PATH_KEY));

        ActivityController<Animation_Videoplayer> playing = Robolectric.buildActivity(Animation_Videoplayer.class, started.intent).setup();
        Animation_Videoplayer player = playing.get();
        assertEquals(View.VISIBLE, player.actionLayout.getVisibility());
        assertEquals(View.GONE, player.createButton.getVisibility());
        idleUntil(() -> Animation_Videoplayer.player.getPlaybackState() == 3);

        // The full player button toggles play-when-ready: the first press pauses, the second
        // resumes.
        player.fullPlayerButton.performClick();
        assertFalse(Animation_Videoplayer.player.getPlayWhenReady());
        player.fullPlayerButton.performClick();
        assertTrue(Animation_Videoplayer.player.getPlayWhenReady());

        player.shareLayout.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI from the app's own provider, whose authority is the
        // package name plus .Provider.
        assertEquals("content", shared.getScheme());
        assertEquals(player.getPackageName() + ".Provider", shared.getAuthority());

        player.whatsappButton.performClick();
        player.facebookButton.performClick();
        player.instagramButton.performClick();
        // None of the three app buttons starts an activity in this test environment.
        assertNull(shadowOf(player).getNextStartedActivity());

        // Sent as a real touch through the decor view rather than performClick.
        touch((ViewGroup) player.getWindow().getDecorView(), player.deleteButton, false);
        confirmDelete();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        playing.pause().stop().destroy();
        // Destroying the player screen must release the static player and set it to null.
        assertNull(Animation_Videoplayer.player);

        // Handing the player's result back makes the list reload without the deleted clip, leaving
        // the two other videos.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        assertEquals(2, list.videoAdapter.getItemCount());
        assertFalse(list.videoAdapter.paths.contains(video.getPath()));

        shadowOf(list).clearNextStartedActivities();
        RecyclerView reloaded = laidOutList(list);
        // The path under child 1 is read first, because the expected extra is whatever the adapter
        // shows in that row.
        String tapped = list.videoAdapter.paths.get(reloaded.getChildAdapterPosition(reloaded.getChildAt(1)));
        touch(reloaded, 1, false);
        assertEquals(tapped, shadowOf(list).getNextStartedActivityForResult().intent
                .getStringExtra(AppConstants.SAVED_FILE_PATH_KEY));
        // One tap starts the player only once.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        // A long press on the same row enters selection with only that path, and deleting it
        // leaves one video.
        touch(reloaded, 1, true);
        assertTrue(list.multiSelectMode);
        assertEquals(List.of(tapped), list.selectedPaths);
        list.menu.performIdentifierAction(R.id.action_delete, 0);
        confirmDelete();
        assertFalse(new File(tapped).exists());
        assertEquals(1, list.videoAdapter.getItemCount());
    }
}

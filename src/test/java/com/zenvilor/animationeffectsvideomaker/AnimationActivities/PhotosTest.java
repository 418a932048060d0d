/*
 * Walks one effect from its unpacked folder through the three photo screens in order, handing each
 * screen's started intent to the next. It first writes test pictures to external storage with the
 * ffmpeg command line: a landscape JPEG tagged for a quarter turn, a file that is not an image, an
 * untagged portrait PNG and a picture in a hidden folder. It then builds the effect directly where
 * the picker looks for it. The screens share state through static fields
 * (Animation_ImagesSelection.selectedImages and nextButtonLayout,
 * Animation_DragandDropImages.preparedImages), which the assertions read between screens.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import static com.zenvilor.animationeffectsvideomaker.TestSupport.ffmpeg;
import static com.zenvilor.animationeffectsvideomaker.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.ShadowFFmpeg;
import com.zenvilor.animationeffectsvideomaker.TestSupport;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * From an unpacked effect through picking, arranging and editing the photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp", shadows = {ShadowFFmpeg.class})
public class PhotosTest {

    // Resolves a path on external storage and creates its parent folders, so that ffmpeg or
    // Files.write can create the file there.
    static File storage(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    // Reads the text view with the given id from each child the list has laid out, in child order;
    // rows that are not laid out are left out.
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    // Drags from the centre of one child toward another through the list's own touch handling;
    // getX and getY are relative to the list, which is the space its dispatchTouchEvent
    // coordinates use.
    static void drag(RecyclerView list, View from, View to) {
        long down = SystemClock.uptimeMillis();
        float x = from.getX() + from.getWidth() / 2f;
        float y = from.getY() + from.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press for 1.1 s of looper time before moving, so it counts as the press that
        // starts a drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A little past the other place, so that the dragged page's far edge passes the other's.
        float dx = (to.getX() - from.getX()) * 1.3f;
        // Ten moves of a tenth of dx each, 20 ms apart, so the list sees a gradual drag. For
        // example, if the other page sits 180 px to the right, dx is 234 and each step adds 23.4
        // px.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void picksArrangesAndEditsThePhotosInTheEffectsFrame() throws Exception {
        // Taken on its side: yellow on the left, blue on the right, and tagged to be turned a
        // quarter clockwise.
        ffmpeg("-f", "lavfi", "-i", "color=c=yellow:s=320x240", "-vf", "drawbox=x=160:w=160:h=240:color=blue:t=fill",
                "-frames:v", "1", "-y", storage("DCIM/landscape.jpg").getPath());
        // Tags the landscape for a 90° clockwise turn; saveAttributes writes the tag into the
        // JPEG.
        ExifInterface exif = new ExifInterface(storage("DCIM/landscape.jpg").getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A .jpg whose bytes are plain text, so it is listed as a photo but can't be decoded.
        Files.write(storage("DCIM/unreadable.jpg").toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=120x200", "-vf", "drawbox=y=100:w=120:h=100:color=blue:t=fill",
                "-frames:v", "1", "-y", storage("Pictures/untagged.png").getPath());
        ffmpeg("-f", "lavfi", "-i", "color=c=white:s=32x32", "-frames:v", "1", "-y", storage(".hidden/secret.jpg").getPath());
        EffectItem effect = new EffectItem("sparkle", "Sparkle", "", "http://127.0.0.1/sparkle.zip", 0, "");
        BaseVideoActivity.selectedItem = effect;
        File unpacked = new File(MediaFileUtils.getFilesRootDir(Robolectric.setupActivity(android.app.Activity.class)) + "sparkle.zip");
        // makeEffect builds the effect folder under the name "sparkle.zip", the same place the
        // player unpacks to, so the picker finds it without a download.
        TestSupport.makeEffect(unpacked.getParentFile(), unpacked.getName());

        // Pick: the albums, an album's photos, and the picked strip.
        Animation_ImagesSelection selection = Robolectric.setupActivity(Animation_ImagesSelection.class);
        assertEquals(new File(unpacked, "thumbnail.png").getPath(), Animation_ImagesSelection.thumbnailPath);
        RecyclerView albums = selection.findViewById(R.id.rv_albums);
        // Only DCIM and Pictures appear; the picture in the .hidden folder is not offered as an
        // album.
        idleUntil(() -> albums.getChildCount() == 2);
        assertEquals(List.of("DCIM", "Pictures"), texts(albums, R.id.title));
        RecyclerView images = selection.findViewById(R.id.rv_images);
        RecyclerView picked = selection.findViewById(R.id.rv_picked);
        // Album 1 is Pictures, which holds only untagged.png; the next tap picks it.
        albums.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        idleUntil(() -> images.getChildCount() == 1);
        images.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        // Album 0 is DCIM with two entries, and its first entry, landscape.jpg, is picked next.
        albums.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        idleUntil(() -> images.getChildCount() == 2);
        images.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        idleUntil(() -> picked.getChildCount() == 2);
        assertEquals(2, Animation_ImagesSelection.selectedImages.size());
        // Cancelling the second picked photo drops it from both the strip and selectedImages.
        picked.getChildAt(1).findViewById(R.id.iv_cancel).performClick();
        idleUntil(() -> picked.getChildCount() == 1);
        assertEquals(1, Animation_ImagesSelection.selectedImages.size());
        // Tapping DCIM's second entry and then its first appends them in tap order, which re-adds
        // the landscape cancelled above.
        images.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        images.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(List.of(storage("Pictures/untagged.png").getPath(), storage("DCIM/unreadable.jpg").getPath(),
                        storage("DCIM/landscape.jpg").getPath()),
                List.of(Animation_ImagesSelection.selectedImages.get(0).getPath(), Animation_ImagesSelection.selectedImages.get(1).getPath(),
                        Animation_ImagesSelection.selectedImages.get(2).getPath()));

        Animation_ImagesSelection.nextButtonLayout.performClick();
        // The button stays disabled until the editor is left with back, which the test checks at
        // the end.
        assertFalse(Animation_ImagesSelection.nextButtonLayout.isEnabled());
        Intent arrange = shadowOf(selection).getNextStartedActivity();
        assertEquals(Animation_DragandDropImages.class.getName(), arrange.getComponent().getClassName());

        // Arrange: a quick tap starts nothing; a press on the first photo starts a drag, dropped
        // on the second place.
        Animation_DragandDropImages dragAndDrop = Robolectric.buildActivity(Animation_DragandDropImages.class, arrange).setup().get();
        RecyclerView pages = dragAndDrop.imageList;
        idleUntil(() -> pages.getChildCount() == 3);
        TestSupport.touch(pages, 2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Dragging page 0 onto page 1 swaps the first two photos and leaves landscape.jpg third.
        drag(pages, pages.getChildAt(0), pages.getChildAt(1));
        assertEquals(storage("DCIM/unreadable.jpg").getPath(), Animation_ImagesSelection.selectedImages.get(0).getPath());
        assertEquals(storage("Pictures/untagged.png").getPath(), Animation_ImagesSelection.selectedImages.get(1).getPath());

        // Next, twice as after coming back: the unreadable photo is left out, the others once each.
        Intent edit = null;
        // A second tap must not prepare the images again: with three selected and one unreadable,
        // preparedImages still holds two, not four.
        for (int tap = 0; tap < 2; tap++) {
            dragAndDrop.nextButton.performClick();
            idleUntil(() -> shadowOf(dragAndDrop).peekNextStartedActivity() != null);
            edit = shadowOf(dragAndDrop).getNextStartedActivity();
        }
        assertEquals(Animation_Imagescrop.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, Animation_DragandDropImages.preparedImages.size());
        // Prepared images keep the arranged order without the unreadable file, so index 0 is
        // untagged.png and index 1 is landscape.jpg.
        Bitmap portrait = BitmapFactory.decodeFile(Animation_DragandDropImages.preparedImages.get(0).getPath());
        Bitmap landscape = BitmapFactory.decodeFile(Animation_DragandDropImages.preparedImages.get(1).getPath());
        // Both come out 720 by 1280, whatever their source size or orientation.
        assertEquals(720, landscape.getWidth());
        assertEquals(1280, landscape.getHeight());
        assertEquals(720, portrait.getWidth());
        assertEquals(1280, portrait.getHeight());
        // These points show that the EXIF turn was applied. The source is yellow on the left and
        // blue on the right; a quarter clockwise turn puts its left side on top, so (600, 400) is
        // yellow and (100, 900) is blue. Unturned, x 600 would fall in the blue half.
        assertTrue(isNear(landscape.getPixel(600, 400), Color.YELLOW));
        assertTrue(isNear(landscape.getPixel(100, 900), Color.BLUE));
        // The untagged picture keeps red above blue.
        assertTrue(isNear(portrait.getPixel(360, 200), Color.RED));
        assertTrue(isNear(portrait.getPixel(360, 1080), Color.BLUE));

        // Edit: the effect's frame keyed by ffmpeg, the slots, and Save.
        Animation_Imagescrop editor = Robolectric.buildActivity(Animation_Imagescrop.class, edit).setup().get();
        // Waits both for the keyed frame to be written and for the editor's image view to get a
        // drawable.
        idleUntil(() -> editor.savedImagePath != null && editor.imageEdit.getDrawable() != null);
        assertTrue(editor.savedImagePath.startsWith(MediaFileUtils.getSavedImageDir(editor)));
        Bitmap keyed = BitmapFactory.decodeFile(editor.savedImagePath);
        // (5, 5) lies in the thumbnail's green border, which keying makes fully transparent. (45,
        // 80) lies inside the red box drawn from x 20 to 69 and y 40 to 119, which stays mostly
        // opaque and red.
        assertEquals(0, Color.alpha(keyed.getPixel(5, 5)));
        assertTrue(Color.alpha(keyed.getPixel(45, 80)) > 100);
        assertTrue(isNear(keyed.getPixel(45, 80), Color.RED));

        LinearLayout thumbnails = editor.imagesLayout;
        // One thumbnail per prepared image.
        assertEquals(2, thumbnails.getChildCount());
        // Tapping the second thumbnail shows the second original and hides the first.
        thumbnails.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, editor.originalImage2.getVisibility());
        assertEquals(View.GONE, editor.originalImage1.getVisibility());

        File saved = new File(Environment.getExternalStorageDirectory(), "Android/data/" + editor.getPackageName() + "/Files");
        editor.saveButton.performClick();
        // A single Save leaves exactly one file, and that file decodes to a non-empty bitmap.
        assertEquals(1, saved.list().length);
        assertTrue(BitmapFactory.decodeFile(saved.listFiles()[0].getPath()).getWidth() > 0);

        editor.onBackPressed();
        // Leaving the editor re-enables the picker's next button, which was disabled when
        // arranging began.
        assertTrue(Animation_ImagesSelection.nextButtonLayout.isEnabled());
    }

    // Compares only red, green and blue, each within 39 of the target, and ignores alpha. For
    // example, (230, 240, 20) against yellow (255, 255, 0) differs by 25, 15 and 20, so it passes.
    static boolean isNear(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }
}

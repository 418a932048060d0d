/*
 * Exercises the Util helpers on their own, without the app's screens. PaginationScrollListener
 * runs on a hand-laid-out RecyclerView, and AppBarStateChangeListener is fed offsets directly.
 * AppPreferences is read before and after storing, ZipUtils.unzip runs on an archive built here,
 * and TextFileReader reads a temporary file. Each test builds its own input, using a
 * TemporaryFolder for files.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The parts that the screens hand to callers.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * An adapter of blank 100 by 100 rows whose count the test can change, to act as a new page of
     * results arriving.
     */
    static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        RowsAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Measures and lays out the list by hand at 100 by 300, so three rows are visible and scrollBy
     * has a layout to scroll.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 300);
    }

    @Test
    public void paginationLoadsOnceNearTheEndUntilTheCountGrows() {
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(Activity.class));
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layoutManager);
        RowsAdapter rows = new RowsAdapter(10);
        list.setAdapter(rows);
        List<Integer> loads = new ArrayList<>();
        list.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loads.add(totalItemsCount);
            }
        });
        layout(list);

        // Ten rows make 1000 px of content in a 300 px window, so scrolling can reach 700. At 200
        // the last visible row is the fifth of ten, too far from the end to load.
        list.scrollBy(0, 200);
        assertEquals(List.of(), loads);
        // The 1000 px scroll stops at the end, 700, and loads once with a count of 10; stepping
        // back and forward to the end again does not load a second time.
        list.scrollBy(0, 1000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(List.of(10), loads);

        // With 20 rows the list is laid out again. At offset 800 the last visible row is the
        // eleventh of twenty, so nothing loads, while scrolling to the end loads once more and
        // reports 20.
        rows.count = 20;
        rows.notifyDataSetChanged();
        layout(list);
        list.scrollBy(0, 100);
        assertEquals(List.of(10), loads);
        list.scrollBy(0, 2000);
        assertEquals(List.of(10, 20), loads);
    }

    @Test
    public void appBarReportsOnlyChangesOfState() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Material's AppBarLayout requires an AppCompat-based theme on its context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppBarLayout appBar = new AppBarLayout(activity);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(100, 100);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(activity), params);
        // The height is left unspecified, so the app bar measures to its 100 px child, and that
        // child's scroll flag makes all 100 px the scroll range.
        appBar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        appBar.layout(0, 0, 100, 100);
        assertEquals(100, appBar.getTotalScrollRange());
        List<AppBarStateChangeListener.State> states = new ArrayList<>();
        AppBarStateChangeListener listener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                states.add(state);
            }
        };

        // Trace with a range of 100: -50 lies between the ends and reports nothing, so the
        // listener starts in its in-between state. The first 0 reports EXPANDED and the repeated 0
        // nothing. -30 reports IDLE and -60 nothing. -100 reports COLLAPSED, and -120, past the
        // range, nothing. The last 0 reports EXPANDED.
        for (int offset : new int[]{-50, 0, 0, -30, -60, -100, -120, 0}) {
            listener.onOffsetChanged(appBar, offset);
        }
        assertEquals(List.of(AppBarStateChangeListener.State.EXPANDED, AppBarStateChangeListener.State.IDLE,
                AppBarStateChangeListener.State.COLLAPSED, AppBarStateChangeListener.State.EXPANDED), states);
    }

    @Test
    public void preferencesGiveBackWhatWasStoredAndDefaultsOtherwise() {
        // Defaults read from fresh preferences, which Robolectric gives each test.
        assertEquals("", AppPreferences.getUrl());
        assertEquals(Integer.valueOf(0), AppPreferences.getWhats());
        assertEquals("show", AppPreferences.getShowAd());
        assertEquals("", AppPreferences.getFcmId());

        AppPreferences.setUrl("http://127.0.0.1:8080/");
        AppPreferences.setWhats(3);
        AppPreferences.setShowAd("hide");
        AppPreferences.setFcmId("id");
        assertEquals("http://127.0.0.1:8080/", AppPreferences.getUrl());
        assertEquals(Integer.valueOf(3), AppPreferences.getWhats());
        assertEquals("hide", AppPreferences.getShowAd());
        assertEquals("id", AppPreferences.getFcmId());
        // Policy is never set here, so it still reads as its default.
        assertEquals("", AppPreferences.getPolicy());
    }

    @Test
    public void unzipUnpacksAnArchiveWithOrWithoutFolderEntriesButNoEntryThatClimbsOut() throws Exception {
        File zip = temp.newFile("effect.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each file's content is its own name. The list mixes an explicit folder entry
            // (frames/), a file whose folder has no entry (sounds/1.mp3) and a name that leads out
            // of the destination.
            for (String name : new String[]{"output.mp4", "frames/", "frames/1.png", "sounds/1.mp3", "../escaped.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        File destination = new File(temp.getRoot(), "unpacked");
        // The destination is passed with a trailing separator and does not exist beforehand.
        ZipUtils.unzip(zip.getPath(), destination.getPath() + File.separator);

        assertEquals("output.mp4", new String(Files.readAllBytes(new File(destination, "output.mp4").toPath()), StandardCharsets.UTF_8));
        assertEquals("frames/1.png", new String(Files.readAllBytes(new File(destination, "frames/1.png").toPath()), StandardCharsets.UTF_8));
        assertEquals("sounds/1.mp3", new String(Files.readAllBytes(new File(destination, "sounds/1.mp3").toPath()), StandardCharsets.UTF_8));
        // ../escaped.txt would resolve to the temporary root, the destination's parent, and
        // nothing may appear there.
        assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void textFileReaderJoinsTheLinesAndGivesNothingForAMissingFile() throws Exception {
        File text = temp.newFile("lyrics.txt");
        Files.write(text.toPath(), "first\nsecond\n".getBytes(StandardCharsets.UTF_8));
        // The two lines come back joined with no line breaks.
        assertEquals("firstsecond", TextFileReader.readFileToString(text.getPath()));
        // A missing file yields an empty string, not an exception.
        assertEquals("", TextFileReader.readFileToString(new File(temp.getRoot(), "missing.txt").getPath()));
    }
}

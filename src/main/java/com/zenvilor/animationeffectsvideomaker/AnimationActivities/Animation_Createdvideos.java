/*
 * Lists the app's saved videos in a two-column grid, opens one behind an interstitial ad on a tap,
 * and lets a long press start a contextual action mode for deleting several at once. loadVideos
 * scans the save directory into videoPaths, copies it into displayPaths and gives that copy to a
 * new adapter. The touch listener, toggleSelection and the delete action all index or edit
 * displayPaths. selectedPaths is shared with the adapter, and refreshView hands the current lists
 * back to it after each change. The action mode's lifetime drives multiSelectMode, the selection
 * and whether the top bar is shown.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenvilor.animationeffectsvideomaker.AdManager;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;
import com.zenvilor.animationeffectsvideomaker.adapters.CreationListAdapter;
import com.zenvilor.animationeffectsvideomaker.recycler.ItemSpacingDecoration;
import com.zenvilor.animationeffectsvideomaker.recycler.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class Animation_Createdvideos extends BaseVideoActivity {


    CardView createCard;
    RecyclerView videoList;
    RelativeLayout noVideoLayout;
    CreationListAdapter videoAdapter;
    ImageView menuButton,shareImage;
    Menu menu;
    Handler handler2 = new Handler();

    /**
     * Every qualifying file found by the last scan; displayPaths is the copy that the adapter
     * shows and that item positions refer to.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> displayPaths=new ArrayList<>();

    /**
     * True only while the action mode runs; item taps open videos only while it is false.
     */
    boolean multiSelectMode = false;
    RelativeLayout topLayout;
    ActionMode actionMode;
    /**
     * Paths chosen in the action mode. onDestroyActionMode swaps in a new list, so refreshView
     * must hand the adapter the current one.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Request code checked in onActivityResult: a RESULT_OK result with this code rescans the
     * directory.
     */
    public static int requestCode = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mycreation);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoList = findViewById(R.id.rv_video_list);
        noVideoLayout = findViewById(R.id.rv_no_video_view);
        menuButton=findViewById(R.id.ImgMenu);
        shareImage=findViewById(R.id.imgShare);
        topLayout=findViewById(R.id.top_ll);
        createCard=findViewById(R.id.createll);

        createCard.setOnClickListener(v->{

            // NEW_TASK together with CLEAR_TASK empties the back stack, so the list screen starts
            // as the only activity, and finish() ends this one as well.
            startActivity(new Intent(Animation_Createdvideos.this,Animation_Listofvideo.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
        menuButton.setOnClickListener(v->{

            onBackPressed();
        });



        // A failure in the scan is caught inside loadVideos, so the banner below is still
        // attached.
        loadVideos();


        RelativeLayout rlBanner = findViewById(R.id.rlBanner);
        View bannerAd = AdManager.getInstance().getBannerView(this);
        rlBanner.addView(bannerAd);

    }

    void loadVideos()
    {
        try {
            videoPaths.clear();
            displayPaths.clear();
            // If the directory is missing or can't be listed, listFiles returns null, the loop
            // throws, and the catch below shows the empty view.
            File videoDirectory = new File(MediaFileUtils.getSavedVideoDir(this));
            File[] files = videoDirectory.listFiles();

            for (File file : files) {
                // Keeps only files that MediaFileUtils takes for video and that are larger than
                // 1024 bytes; files of 1 KB or less are skipped.
                if (MediaFileUtils.isVideoFile(file.getPath()) && file.length() > 1024 && file.exists())
                    videoPaths.add(file.getPath());
            }
            if (videoPaths.size() == 0) {
                noVideoLayout.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
            } else {
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).setReverseLayout(true);
                videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                // The adapter gets displayPaths, a separate copy, so deletions made through the
                // adapter's list leave videoPaths unchanged.
                for (int i = 0; i < videoPaths.size(); i++) {
                    displayPaths.add(videoPaths.get(i));
                }
                videoAdapter = new CreationListAdapter(this, displayPaths, selectedPaths);
                // A reload keeps the spacing and the click listener that the first load added.
                boolean firstLoad = videoList.getItemDecorationCount() == 0;
                if (firstLoad) videoList.addItemDecoration(new ItemSpacingDecoration(this, 8));
                videoList.setAdapter(videoAdapter);

                if (firstLoad) videoList.addOnItemTouchListener(new RecyclerItemClickListener(this, videoList, new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int position) {

                        // Outside multi-select a tap shows an ad and opens the video only once the
                        // ad closes; inside it a tap does nothing, so items are toggled only by
                        // long presses.
                        if (!multiSelectMode)
                        {
                            AdManager.getInstance().showAd(Animation_Createdvideos.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    // position was fixed when the item was tapped and indexes
                                    // displayPaths.
                                    openVideoPlayer(null,displayPaths.get(position));
                                }
                            });
                        }

                    }
                    @Override
                    public void onItemLongClick(View v, int position) {
                        // The first long press starts the multi-select mode; each one toggles its video.
                        if (actionMode == null) {
                            multiSelectMode = true;
                            actionMode = startActionMode(actionModeCallback);
                        }
                        toggleSelection(position);
                    }
                }));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            if (videoPaths.size() == 0) {
                noVideoLayout.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Does nothing unless an action mode is active. The position indexes displayPaths, the list
     * that the adapter shows.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            topLayout.setVisibility(View.GONE);
            // Example: with nothing selected, long pressing items 0 and 1 sets the title to "2
            // Videos"; long pressing item 1 again removes it and sets "1 Videos".
            if (selectedPaths.contains(displayPaths.get(position))) {
                selectedPaths.remove(displayPaths.get(position));
            } else
                selectedPaths.add(displayPaths.get(position));

            if (selectedPaths.size() > 0)
                actionMode.setTitle((selectedPaths.size()) + " Videos");
            else
                actionMode.setTitle("0 Videos");
            // Redraws the grid so the adapter shows the changed selection.
            refreshView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter hides the static field of the same name, so the field is reached through
        // the class name.
        if (resultCode == RESULT_OK && requestCode == Animation_Createdvideos.requestCode) {
            loadVideos();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any posts still queued on handler2 so none of them runs after the activity is
        // gone.
        handler2.removeCallbacksAndMessages(null);
    }

    public void refreshView() {

        // The top bar shows only when no action mode is active.
        topLayout.setVisibility(actionMode==null ? View.VISIBLE : View.GONE);
        // Both lists are reassigned because onDestroyActionMode replaces selectedPaths with a new
        // object that the adapter would otherwise not see.
        videoAdapter.selectedPaths = selectedPaths;
        videoAdapter.paths = displayPaths;
        videoAdapter.refresh();
    }
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            // Keeps the inflated menu in the activity's menu field.
            Animation_Createdvideos.this.menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Returning false tells the framework the menu was not changed.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // With nothing selected the delete item does nothing, but it is still reported
                    // as handled.
                    if (selectedPaths.size() > 0) {
                        final Dialog dialog = new Dialog(Animation_Createdvideos.this);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_delete);

                        Button yesButton, cancel;
                        cancel = dialog.findViewById(R.id.bt_cancel);
                        yesButton = dialog.findViewById(R.id.bt_yes);

                        // Cancel only closes the dialog; the selection and the action mode stay.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // Each selected path is removed from the adapter's list, which is
                                // displayPaths, and its file is deleted if it still exists; the
                                // grid is redrawn only when the action mode ends.
                                for (int i = 0; i < selectedPaths.size(); i++) {

                                    videoAdapter.paths.remove(selectedPaths.get(i));
                                    File mediaFile = new File(selectedPaths.get(i));
                                    if (mediaFile.exists()) {
                                        mediaFile.delete();
                                        videoAdapter.paths.remove(selectedPaths.get(i));
                                    }
                                }
                                dialog.dismiss();
                                // The count is the number of selected paths, not of files actually
                                // deleted.
                                Toast.makeText(getApplicationContext(),selectedPaths.size() + " Video Deleted Successfully", Toast.LENGTH_SHORT).show();

                                if (actionMode != null) {
                                    // Finishing the action mode runs onDestroyActionMode, which
                                    // clears the selection and refreshes the grid without the
                                    // removed paths.
                                    actionMode.finish();
                                    topLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        dialog.show();
                    }
                    return true;
                default:
                    // Any other menu item is left unhandled.
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // actionMode is cleared before refreshView runs, so refreshView shows the top bar and
            // hands the adapter an empty selection.
            Animation_Createdvideos.this.actionMode = null;
            multiSelectMode = false;
            selectedPaths = new ArrayList<>();
            refreshView();
            topLayout.setVisibility(View.VISIBLE);
        }
    };
}

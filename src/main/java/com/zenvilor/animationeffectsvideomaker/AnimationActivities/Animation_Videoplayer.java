/*
 * Plays one video full screen through a static player and behaves in one of two ways, depending on
 * whether an effect item was selected. With an effect, a background task looks for a cached
 * output.mp4 in the effect's unpacked folder and plays it, or else plays the effect's output path.
 * The create button then downloads the effect archive, unzips it and passes the effect to
 * openCreateVideo. Without an effect, it plays the saved file named in the launching intent and
 * offers sharing and deletion. videoPath and videoFolderName are shared by the cache check, player
 * setup, download and sharing, and setupDownloader must run before startDownload uses its dialog
 * and manager.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.zenvilor.animationeffectsvideomaker.AdManager;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.Util.AppConstants;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;
import com.zenvilor.animationeffectsvideomaker.Util.ZipUtils;
import com.zenvilor.animationeffectsvideomaker.ads.InterstitialCallbacks.InterstitialListener;
import com.zenvilor.animationeffectsvideomaker.ads.InterstitialHelper;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * selectedItem, shareVideo and openCreateVideo are not declared in this class and are used as
 * BaseVideoActivity provides them.
 */
public class Animation_Videoplayer extends BaseVideoActivity {

    /**
     * Built once in setupDownloader, and only when an effect item exists. Its dismiss listener
     * cancels the current downloadId, so every way of closing it, including success and failure,
     * also cancels that id.
     */
    Dialog downloadDialog;
    ExtractorsFactory extractorsFactory;
    /**
     * Static, so it is shared by every instance of this activity. closePlayer releases it, and so
     * does onDestroy for the screen that plays it.
     */
    public static SimpleExoPlayer player;
    LinearLayout progressContainer;
    LinearLayout actionLayout;
    ProgressBar loadingProgress;
    RelativeLayout createButton;
    EffectItem effectItem;
    Button fullPlayerButton;

    PlayerView playerView;
    TrackSelector trackSelector;
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    Handler mainHandler = new Handler();
    Handler secondaryHandler = new Handler();
    /**
     * Together with playbackPosition, this gives the window and position that addPlayerListener
     * seeks to. The shown code only ever sets them to 0, so each seek goes to the start.
     */
    int currentWindow = 0;

    DownloadManager downloader;
    /**
     * Id returned by the download manager for the latest request. The cancel button, the dismiss
     * listener and the progress handler all cancel by this id, so a new request replaces the one
     * they act on.
     */
    int downloadId;
    RoundedHorizontalProgressBar downloadProgressBar;
    TextView downloadPercentText;
    /**
     * Name derived from the effect URL by CheckCachedVideoTask. It is appended to the files root
     * for the unpacked folder and to the download dir for the archive path, and stays empty until
     * that task has run.
     */
    String videoFolderName = "";
    ImageView backButton;
    ImageView pauseButton;
    ImageView playButton;
    ImageView deleteButton;
    /**
     * Intended play state for togglePlayPause. It starts true because initPlayer begins with
     * setPlayWhenReady(true), and STATE_ENDED sets it false so that the next tap resumes.
     */
    boolean isPlaying = true;
    /**
     * Latched on the first STATE_READY that has an effect, so the create button is revealed only
     * once.
     */
    boolean isReady = false;
    RelativeLayout shareLayout;
    /**
     * Previous percentage, used as the start value of the next bar animation.
     */
    int lastProgress = 0;
    long playbackPosition = 0;
    /**
     * The video to play, share or delete. It first holds the intent's saved path, is replaced by
     * the effect's output path in effect mode, and may then be replaced by a cached output.mp4.
     */
    String videoPath = "";

    ImageView whatsappButton;
    ImageView facebookButton;
    ImageView instagramButton;
    ImageView moreButton;
    private ImageView loadingImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        RelativeLayout banner = findViewById(R.id.rlBanner);
        banner.addView(AdManager.getInstance().getBannerView(this));

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // LAYOUT_STABLE with the LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN flags lays the
        // content out behind the bars, so it does not jump when they appear. The HIDE and
        // FULLSCREEN flags hide the navigation and status bars, and this call replaces the single
        // flag set just above.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Hides the status bar at the window level as well, not only through the decor view flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        facebookButton = findViewById(R.id.iv_facebook);
        instagramButton = findViewById(R.id.iv_instagram);
        moreButton = findViewById(R.id.iv_more);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsapp();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToMore();
            }
        });

        loadingProgress = findViewById(R.id.pb_loader);
        pauseButton = findViewById(R.id.iv_pause);
        playButton = findViewById(R.id.iv_play);
        playerView = findViewById(R.id.pv_video_player);
        actionLayout = findViewById(R.id.ll_video_action);
        createButton = findViewById(R.id.create_button);
        backButton = findViewById(R.id.ib_icon_back);
        fullPlayerButton = findViewById(R.id.bt_full_player);
        shareLayout = findViewById(R.id.cv_share);
        deleteButton = findViewById(R.id.cv_delete);
        progressContainer = findViewById(R.id.lv_progress_container);
        loadingImage = findViewById(R.id.loadingImg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A null selectedItem selects saved-video mode in loadEffect, and setupDownloader then
        // builds nothing.
        effectItem = selectedItem;
        // Read before loadEffect, which overwrites it when an effect is present, so only
        // saved-video mode plays this intent path.
        videoPath = getIntent().getStringExtra(AppConstants.SAVED_FILE_PATH_KEY);
        loadEffect(effectItem);
        // Without an effect this leaves downloader and downloadDialog null. loadEffect has already
        // hidden the create button in that case, so startDownload is not reached from it.
        setupDownloader();

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAndStartDownload();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCurrentVideo();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirmation dialog. Only the yes button calls
                // deleteVideo, and it dismisses the dialog first because deleteVideo finishes the
                // activity.
                final Dialog dialog = new Dialog(Animation_Videoplayer.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_delete);

                //set cancel button
                Button cancel_dialog = dialog.findViewById(R.id.bt_cancel);
                cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                //set yes button
                Button yes_dialog = dialog.findViewById(R.id.bt_yes);
                yes_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteVideo();
                    }
                });

                dialog.show();//show dialog


            }
        });

        // The pulse starts at creation. In effect mode the button only becomes visible on the
        // first STATE_READY.
        createButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
    }

    /**
     * Each of the three shortcut methods passes a fixed package name to shareToPackage, which does
     * nothing when that package has no launch intent.
     */
    void shareToWhatsapp() {
        shareToPackage("com.whatsapp");
    }

    void shareToFacebook() {
        shareToPackage("com.facebook.katana");
    }

    void shareToInstagram() {
        shareToPackage("com.instagram.android");
    }

    void shareToMore() {
        // Uri.parse followed by toString gives back the same string, so the file is videoPath
        // itself, made absolute if it is relative. Any exception is printed and the share is
        // dropped.
        try {
            Uri uri = Uri.parse(videoPath);
            File file = new File(uri.toString());
            String videoFilePath = file.getAbsolutePath();
            shareVideo(videoFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares videoPath to one app as a content URI under the authority package name plus
     * .Provider. The file must lie in a path that provider is set up to share, or getUriForFile
     * throws. That call sits outside the try below.
     */
    @SuppressLint("LongLogTag")
    public void shareToPackage(String packagename) {
        Uri uri = Uri.parse(videoPath);
        File mFile = new File(uri.toString());
        String videoFilePath = mFile.getAbsolutePath();
        File mediaFile = new File(videoFilePath);
        Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".Provider", mediaFile);

        // A non-null launch intent means the package is installed and launchable. Otherwise the
        // method returns without any message.
        if (getPackageManager().getLaunchIntentForPackage(packagename) != null) {

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage(packagename);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "" + AppConstants.SHARE_EXTRA_TEXT);
                shareIntent.setType("video/*");
                // The chooser wraps an intent already restricted by setPackage, so only that app's
                // targets are offered. Any exception from starting it is logged and swallowed.
                startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
            } catch (Exception e) {
                Log.e("Exception +++++++++++++++++++++++", "" + e);
            }
        }

    }

    public boolean isConnected(Context context) {
        return true;
    }

    @SuppressLint("Range")
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    }

    public void startDownload() {
        // Pauses the preview so it does not keep playing behind the download dialog or the next
        // screen.
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        String folderRootPath = MediaFileUtils.getFilesRootDir(this);


        // An existing unpacked folder under the files root means the effect was downloaded and
        // unzipped before. In that case the download is skipped and the effect goes straight to
        // openCreateVideo.
        File assetFolder = new File(folderRootPath + this.videoFolderName);
        if (assetFolder.exists()) {
            openCreateVideo(effectItem);
        } else {
            downloadDialog.show();
            // Allows a retryTime of 5 with retries two seconds apart, and progress reported once a
            // second. The request is built here and given its destination and callback below.
            DownloadRequest.Builder fetchRequest = new DownloadRequest.Builder()
                    .url(effectItem.getUrl())
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .allowedNetworkTypes(1);

            // The archive is written to the download dir under videoFolderName. onSuccess unpacks
            // it into the files-root folder that the existence check above tests, which is what
            // lets later taps skip the download.
            this.downloadId = downloader.add(fetchRequest
                    .destinationFilePath(MediaFileUtils.getDownloadDir(this) + this.videoFolderName)
                    .downloadCallback(new DownloadCallback() {
                        @Override
                        public void onStart(int id, long totalBytes) {
                            Log.e("onStart: ", "");
                        }

                        @Override
                        public void onRetry(int id) {
                            Log.e("onRetry: ", "");
                        }

                        @Override
                        public void onProgress(final int id, final long bytesDone, long totalBytes) {

                            // Progress is handled inside this listener. When isDataModi is true,
                            // the dialog's bar and percentage are updated. When it is false, the
                            // download is cancelled, the dialog closes and a retry dialog is shown.
                            InterstitialHelper.getInstance(Animation_Videoplayer.this).a(new InterstitialListener() {
                                @Override
                                public void a(int code, boolean isDataModi, boolean isAlertShow) {
                                    if (isDataModi) {
                                        // With bytesDone 3,000,000 and a file size of 12,000,000,
                                        // 3e6 * 100 / 12e6 gives 25.0, stored as 25. The int cast
                                        // truncates toward zero, so 25.9 would also show as 25.
                                        int progress = (int) (bytesDone * 100.0F / effectItem.getFileSize());
                                        if (progress == 100) {
                                            progress = 0;
                                        }
                                        Log.d("DOWNLOAD_PROGRESS", " " + progress);
                                        // Animates from the previous percentage to the new one.
                                        // lastProgress is then updated so that the next step
                                        // starts where this one ended.
                                        downloadProgressBar.animateProgress(0, lastProgress, progress);
                                        downloadPercentText.setText(progress + "%");
                                        lastProgress = progress;
                                    } else {
                                        downloader.cancel(downloadId);
                                        downloadDialog.cancel();

                                    final Dialog dialog = new Dialog(Animation_Videoplayer.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setContentView(R.layout.dialog_nointernet);

                                    LinearLayout yes_dialog = dialog.findViewById(R.id.dialog_ll);
                                    yes_dialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The retry goes back through the permission check and
                                            // startDownload, which adds a new request and stores a
                                            // new downloadId.
                                            checkAndStartDownload();
                                        }
                                    });

                                    dialog.show();//show dialog

                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(int id, String filePath) {
                            Log.e("onSuccess: ", "");

                            try {
                                Toast.makeText(Animation_Videoplayer.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                                // Unpacks into the folder that startDownload and
                                // CheckCachedVideoTask test for, then deletes the archive so that
                                // only the unpacked files remain.
                                ZipUtils.unzip(filePath, MediaFileUtils.getFilesRootDir(Animation_Videoplayer.this) + videoFolderName + File.separator);
                                boolean deleted = new File(filePath).delete();
                                Log.d("DELETED ", " " + deleted);
                                showProgress();
                                // Dismissing also runs the dialog's dismiss listener, which cancels
                                // downloadId.
                                downloadDialog.dismiss();
                                hideProgress();
                                // Reached only after unzip has returned and the archive delete has
                                // run.
                                openCreateVideo(effectItem);
                            } catch (Error e) {
                                Log.e("IOEXCEPTION: ", e.toString());

                            }
                        }

                        @Override
                        public void onFailure(int id, int statusCode, String errMsg) {
                            Log.e("Failed Download: ", errMsg);
                            // Dismissing also runs the dismiss listener, which cancels the same id
                            // after the failure has been reported.
                            downloadDialog.dismiss();
                            Toast.makeText(Animation_Videoplayer.this, "Download failed", Toast.LENGTH_SHORT).show();
                        }


                    })
                    .build());
        }
    }

    void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Stops playback, releases the download manager, stops and releases the shared player, then
     * finishes. If player is null, the first call throws and the catch skips the rest, but
     * finish still runs.
     */
    void closePlayer() {
        pausePlayback();
        try {
            player.setPlayWhenReady(false);
            if (downloader != null) {
                downloader.release();
            }
            if (player != null) {
                player.stop();
                player.release();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        finish();
    }

    void closeScreen() {
        closePlayer();
    }

    @Override
    public void onBackPressed() {
        closePlayer();
    }

    void togglePlayPause() {
        // The flag is flipped before acting, so it records what the last tap asked for even when
        // player is null and nothing plays.
        if (isPlaying) {
            isPlaying = false;
            pausePlayback();
        } else {
            isPlaying = true;
            resumePlayback();
        }
    }

    /**
     * RESULT_OK with an empty intent lets the launching screen tell a deletion apart from back or
     * close, which finish without setting a result and so report RESULT_CANCELED.
     */
    void deleteVideo() {
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        secondaryHandler.removeCallbacksAndMessages(null);
        // The shared player goes with the screen that plays it, however the screen ends.
        if (player != null && player == playerView.getPlayer()) {
            player.release();
            // Nulled after release so the static field does not keep pointing at a released
            // player.
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches to the play icon and pauses whenever the activity leaves the foreground.
        pausePlayback();
    }

    @Override
    protected void onStop() {
        InterstitialHelper.getInstance(this).b();
        super.onStop();
    }

    void shareCurrentVideo() {
        shareVideo(videoPath);
    }

    /**
     * Entry point for the create button and the retry dialogs. The permission check runs again on
     * every call, so each retry re-checks it.
     */
    void checkAndStartDownload() {
        if (!hasStoragePermission()) {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        } else {
            if (isConnected(this)) {
                startDownload();
            } else {
                final Dialog dialog = new Dialog(Animation_Videoplayer.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);

                LinearLayout yes_dialog = dialog.findViewById(R.id.dialog_ll);
                yes_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        checkAndStartDownload();
                    }
                });

                dialog.show();//show dialog
            }
        }
    }

    void pausePlayback() {
        if (player != null) {
            // Without a player, the icons are left as they are.
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    void resumePlayback() {
        // The icons switch before the player call, so they change even if player is null, in which
        // case the NullPointerException is caught. The pause icon is hidden again after 1000 ms,
        // so neither icon shows while the video plays.
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        try {
            player.setPlayWhenReady(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseButton.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Same steps as pausePlayback. Called from STATE_ENDED after the rewind to the start.
     */
    void showPausedState() {
        if (player != null) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    public void setupDownloader() {
        if (effectItem != null) {

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();

            // Up to three download threads, running over an OkHttp client with default settings.
            this.downloader = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(okHttpClient)).threadPoolSize(3).build();
            downloadDialog = new Dialog(this);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            // The dialog cannot be closed by back or by an outside touch, so only the cancel
            // button or the download callbacks close it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            // Dialog.cancel also dismisses, so this listener runs for the cancel button, the
            // progress handler, success and failure alike.
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    downloader.cancel(downloadId);
                }
            });

            TextView effectName = downloadDialog.findViewById(R.id.tv_effect_name);
            effectName.setText(effectItem.getTitle());
            downloadProgressBar = downloadDialog.findViewById(R.id.rh_progress_bar);
            downloadPercentText = downloadDialog.findViewById(R.id.download_progress);
            Button cancelButton = downloadDialog.findViewById(R.id.bt_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels here, and the cancel call on the next line cancels the same id again
                    // through the dismiss listener.
                    downloader.cancel(downloadId);
                    downloadDialog.cancel();
                }
            });
            FrameLayout adPlaceHolder = downloadDialog.findViewById(R.id.fl_adplaceholder);

        }
    }

    void initPlayer() {


        // If building the player fails, the error is logged and player keeps its previous value,
        // which may be null. The second try then catches the exception from the first call on it.
        try {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        try {

            Uri videoFile = Uri.parse(videoPath);
            File file = new File(videoFile.toString());
            // A path that exists on disk is read through DefaultDataSourceFactory, which reads a
            // scheme-less URI as a local file. Anything else, such as a remote URL, goes through
            // the HTTP factory created above.
            if (file.exists()) {
                mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "ua"),
                        new DefaultExtractorsFactory()).createMediaSource(videoFile);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                        .createMediaSource(videoFile);
            }

            playerView.setPlayer(player);
            // Prepares with resetPosition true and resetState false. addPlayerListener then seeks
            // and prepares the same source again.
            player.prepare(mediaSource, true, false);
            // Fills the view and crops the overflow instead of letterboxing.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setPlayWhenReady(true);
            addPlayerListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addPlayerListener() {
        player.addListener(new Player.EventListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {

                Log.d("PlayerABC", "onLoadingChanged");

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                Log.d("PlayerABC", "onPlaybackParametersChanged");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                Log.d("PlayerABC", "onPlayerError");

            }

            // Buffering, ready and ended are handled; every other state is only logged.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (player != null) {
                        switch (playbackState) {
                            case Player.STATE_BUFFERING:
                                // The loading spinner shows on BUFFERING and is hidden again on
                                // READY.
                                loadingProgress.setVisibility(View.VISIBLE);
                                break;
                            case Player.STATE_READY:
                                // The create button appears only in effect mode, and only on the
                                // first READY, because isReady stays true afterwards.
                                if (!isReady) {
                                    if (effectItem != null) {
                                        isReady = true;
                                        createButton.setVisibility(View.VISIBLE);

                                    }

                                }

                                loadingProgress.setVisibility(View.GONE);
                                break;
                            case Player.STATE_ENDED:
                                if (player != null) {
                                    // Rewinds to 0 and pauses, and sets isPlaying false, so that a
                                    // tap on the full-screen button replays from the start.
                                    playbackPosition = 0;
                                    player.seekTo(currentWindow, playbackPosition);
                                    player.setPlayWhenReady(false);
                                    showPausedState();
                                    isPlaying = false;
                                }

                                break;
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

                Log.d("PlayerABC", "onPositionDiscontinuity");

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

                Log.d("PlayerABC", "onRepeatModeChanged");

            }

            @Override
            public void onSeekProcessed() {

                Log.d("PlayerABC", "onSeekProcessed");

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                Log.d("PlayerABC", "onShuffleModeEnabledChanged");

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                Log.d("PlayerABC", "onTimelineChanged");

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                Log.d("PlayerABC", "onTracksChanged");

            }

        });


        // Seeks to currentWindow and playbackPosition, which are 0 in the shown code, before the
        // repeated prepare.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(mediaSource, true, false);


    }

    //region load effect item
    void loadEffect(final EffectItem effect) {
        if (effect != null) {

            if (isConnected(this)) {
                this.videoPath = effect.getOutputPath();
                // Effect mode hides the share and delete actions, and the create button stays
                // hidden until playback is ready.
                actionLayout.setVisibility(View.GONE);
                // initPlayer is deferred to the task's post-execute step, so the player starts
                // only after the cache lookup has settled videoPath.
                new CheckCachedVideoTask().execute();
            } else {
                final Dialog dialog = new Dialog(Animation_Videoplayer.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                dialog.setCancelable(false);

                LinearLayout yes_dialog = dialog.findViewById(R.id.dialog_ll);
                yes_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Retries with the same effect, running the whole load again.
                        loadEffect(effect);
                    }
                });

                dialog.show();
            }
        } else {
            // Saved-video mode shows share and delete, hides create and starts playback at once
            // with the intent's path.
            actionLayout.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.GONE);
            initPlayer();

        }
    }
    //endregion

    private class CheckCachedVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and touches only files and fields, never views. It sets
         * videoFolderName even when the folder is absent, and startDownload relies on that name.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            if (effectItem != null) {
                Log.d("checkUrl", "" + effectItem.getUrl());
                // Derived from the URL alone, so the same URL always maps to the same unpacked
                // folder and archive name.
                videoFolderName = MediaFileUtils.fileNameFromPath(effectItem.getUrl());
                String folderRootPath = MediaFileUtils.getFilesRootDir(Animation_Videoplayer.this);
                File assetFolder = new File(folderRootPath + videoFolderName);

                if (!assetFolder.exists()) {
                    return null;
                }
                File[] files = assetFolder.listFiles();
                // Stops at the first file named exactly output.mp4. Other files are ignored, and
                // when none matches, videoPath keeps the effect's output path.
                for (File file : files) {
                    if (file.getName().equals("output.mp4")) {
                        videoPath = file.getAbsolutePath();
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onFinished(aVoid);
        }

        protected void onFinished(final Void params) {
            initPlayer();
        }
    }
}

/*
 * Shows the photos picked on earlier screens in two ways: as a row of thumbnails and as eight
 * layer views that can be panned and pinch-zoomed. It also runs an FFmpeg colorkey command on the
 * selection screen's thumbnail and saves the edit area as a picture file. onCreate reads the
 * static lists of the drag-and-drop and selection screens, loads each prepared image into the
 * matching layer and builds one thumbnail per image. A thumbnail click shows only its layer. When
 * the FFmpeg command succeeds, runFfmpeg calls onFfmpegFinished, which passes the cache path to
 * onImageSaved and then to saveImageToGallery; that method copies the file out, deletes the cache
 * and shows the copy in imageEdit. onTouch edits a single shared matrix and applies it to
 * whichever layer is touched.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.squareup.picasso.Picasso;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.Util.AppDirectories;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;
import com.zenvilor.animationeffectsvideomaker.adapters.PickedPhotoAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Serves as the touch listener of all eight layer views and as the remove listener of the
 * picked-photo adapter.
 */
public class Animation_Imagescrop extends BaseVideoActivity implements View.OnTouchListener, PickedPhotoAdapter.OnPhotoRemoveListener {

     /**
      * originalImage1 to originalImage8 are the layers; prepared image i is loaded into
      * originalImage(i+1), and imageEdit later receives the saved result.
      */
     ImageView imageEdit, backImage,
            originalImage1,originalImage2,originalImage3,originalImage4,originalImage5,
            originalImage6,originalImage7,originalImage8;
    RelativeLayout contentLayout, mainLayout;
    private static final float DEFAULT_SCALE_X = 1.0f;
    private static final float DEFAULT_SCALE_Y = 1.0f;
    LinearLayout imagesLayout;
    /**
     * matrix is the live transform of the touched layer. savedMatrix is a snapshot taken when a
     * gesture starts, so each move rebuilds from that base instead of stacking deltas.
     */
    Matrix matrix = new Matrix();
    private static final String TAG = "Touch";
    Matrix savedMatrix = new Matrix();
    /**
     * mode chooses what ACTION_MOVE does: nothing, translate or scale.
     */
    static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;
    int mode = MODE_NONE;
    FFmpeg ffmpeg;
    PointF midPoint = new PointF();
    /**
     * The distance between the two fingers when the second one went down; the zoom scale is the
     * current distance divided by this value.
     */
    float oldDist = 1f;
    Button saveButton;
    /**
     * FFmpeg writes the keyed output here, and onFfmpegFinished hands this same path on.
     */
    String cacheOutputPath = "";
private Bitmap pendingBitmap;
    /**
     * Set to SAVED_VIDEO once onImageSaved runs.
     */
    ScreenTarget screenTarget = ScreenTarget.NONE;
    public static HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    /**
     * Guard flag: saveImageToGallery sets it to true before copying, so a second onImageSaved call
     * only shows a toast.
     */
    boolean imageSaved = false;
    RecyclerView recyclerView;
    int stateCounter = 0;
    String savedImagePath;
    /**
     * Holds the decoded frame thumbnail from the last applyOverlay call.
     */
    Bitmap overlayBitmap;

    /**
     * Builds the whole screen from the static lists of the earlier screens, so those lists must be
     * filled before this activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_edit_image);

        imageEdit = findViewById(R.id.imageEdit);

        originalImage1 = findViewById(R.id.imageOriginal1);
        originalImage2 = findViewById(R.id.imageOriginal2);
        originalImage3 = findViewById(R.id.imageOriginal3);
        originalImage4 = findViewById(R.id.imageOriginal4);
        originalImage5 = findViewById(R.id.imageOriginal5);
        originalImage6 = findViewById(R.id.imageOriginal6);
        originalImage7 = findViewById(R.id.imageOriginal7);
        originalImage8 = findViewById(R.id.imageOriginal8);


        contentLayout = findViewById(R.id.rl_content);
        saveButton = findViewById(R.id.BtnSave);
        mainLayout = findViewById(R.id.Main);
        imagesLayout = findViewById(R.id._images);


        // Every thumbnail shares this one params object, 300 pixels tall with wrapping width, and
        // the margins set in the loop below change this same object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 300);



        // Each branch handles one count from 1 to 8: it sets that many layers to GONE and loads
        // image i into layer i+1, so each layer is ready when its thumbnail is clicked. Any other
        // count matches no branch, and no layer gets an image.
        if (Animation_DragandDropImages.preparedImages.size() == 1) {

            originalImage1.setVisibility(View.GONE);
            // Picasso loads in the background, so the bitmap arrives while the layer is still
            // hidden.
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
        }else if (Animation_DragandDropImages.preparedImages.size() == 2) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
        }else if (Animation_DragandDropImages.preparedImages.size() == 3) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(2).getPath())).into(originalImage3);
        }else if (Animation_DragandDropImages.preparedImages.size() == 4) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(3).getPath())).into(originalImage4);
        }else if (Animation_DragandDropImages.preparedImages.size() == 5) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(4).getPath())).into(originalImage5);
        }else if (Animation_DragandDropImages.preparedImages.size() == 6) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            originalImage6.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(4).getPath())).into(originalImage5);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(5).getPath())).into(originalImage6);
        }else if (Animation_DragandDropImages.preparedImages.size() == 7) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            originalImage6.setVisibility(View.GONE);
            originalImage7.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(4).getPath())).into(originalImage5);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(5).getPath())).into(originalImage6);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(6).getPath())).into(originalImage7);
        }else if (Animation_DragandDropImages.preparedImages.size() == 8) {

            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            originalImage6.setVisibility(View.GONE);
            originalImage7.setVisibility(View.GONE);
            originalImage8.setVisibility(View.GONE);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(4).getPath())).into(originalImage5);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(5).getPath())).into(originalImage6);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(6).getPath())).into(originalImage7);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(7).getPath())).into(originalImage8);
        }


        // view.getId() is the thumbnail id given in the loop below, from 1 up to the image count.
        // Each case makes exactly one layer VISIBLE and all the others GONE. An id outside 1 to 8
        // changes nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 1:
                        originalImage1.setVisibility(View.VISIBLE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "1", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.VISIBLE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "2", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.VISIBLE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "3", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.VISIBLE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "4", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.VISIBLE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "5", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.VISIBLE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "5", Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.VISIBLE);
                        originalImage8.setVisibility(View.GONE);

                        Toast.makeText(Animation_Imagescrop.this, "5", Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.VISIBLE);

                        Toast.makeText(Animation_Imagescrop.this, "5", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };


        // The id i+1 links each thumbnail to its layer; for example the third image (i = 2) gets
        // id 3, so clicking it shows originalImage3.
        for (int i = 0; i < Animation_DragandDropImages.preparedImages.size(); i++) {

            ImageView images = new ImageView(Animation_Imagescrop.this);
            images.setId(i+1);
            Picasso.with(this).load(new File(Animation_DragandDropImages.preparedImages.get(i).getPath())).into(images);
            images.setOnClickListener(onClickListener);
            images.setAdjustViewBounds(true);
            layoutParams.setMargins(10, 0, 10, 0);
            images.setLayoutParams(layoutParams);
            imagesLayout.addView(images);
        }




        backImage = findViewById(R.id.imageBackImage);

        recyclerView = findViewById(R.id.rcView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter displays the selection screen's static list and reports removals through
        // onRemove.
        PickedPhotoAdapter pickedPhotoAdapter = new PickedPhotoAdapter(Animation_ImagesSelection.selectedImages, this, this);
        recyclerView.setAdapter(pickedPhotoAdapter);

        // All layers use this activity as their touch listener and therefore share one matrix;
        // after panning one layer, touching another applies the same transform to it.
        originalImage1.setOnTouchListener(this);
        originalImage2.setOnTouchListener(this);
        originalImage3.setOnTouchListener(this);
        originalImage4.setOnTouchListener(this);
        originalImage5.setOnTouchListener(this);
        originalImage6.setOnTouchListener(this);
        originalImage7.setOnTouchListener(this);
        originalImage8.setOnTouchListener(this);

        // Loading the binary is only requested here and its result is only logged, so the command
        // below is sent whether or not loading has finished or succeeded.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFmpegLibrary();
        // Each run gets a new cache path. runFfmpeg writes there, and only a successful run moves
        // the file on through onFfmpegFinished.
        cacheOutputPath = MediaFileUtils.newCacheImagePath(this);
        // Make the green (0x2DB21A) areas of the image transparent
        runFfmpeg(new String[]{"-i", Animation_ImagesSelection.thumbnailPath, "-filter_complex", "[0]colorkey=0x2DB21A:0.3:0.5[im_ovrly]", "-map", "[im_ovrly]", "-flags", "+global_header", cacheOutputPath});

        // Saves the edit area, the photos under the keyed frame, as a picture.
        saveButton.setOnClickListener(view -> {
            // captureLayout draws fl_edit at its current on-screen size, so the saved picture
            // keeps each layer's current pan, zoom and visibility.
            saveBitmap(captureLayout(findViewById(R.id.fl_edit)));
        });


    }

    /**
     * Writes the bitmap as PNG to the path from createImageFile, and returns early with only a log
     * line when that path is null. PNG is lossless and ignores the quality value of 90. Stream
     * errors are logged and not rethrown, so the caller gets no sign that the write failed.
     */
    private void saveBitmap(Bitmap bitmap){
        File picture_file = createImageFile();
        if (picture_file == null){
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }

        try{
            FileOutputStream fos = new FileOutputStream(picture_file);
            // Compression writes through the stream; FileOutputStream has already created or
            // truncated the file at this point.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Builds a path in the app's folder on external storage, creating any missing directories and
     * returning null if mkdirs fails. The file itself is not created here; the FileOutputStream in
     * saveBitmap creates it.
     */
    private File createImageFile() {
        File path = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files");

        // Make sure the path directory exists.
        if(!path.exists())
        {
            // Make it, if it doesn't exist
            boolean success = path.mkdirs();
            if(!success)
            {
                return null;
            }
        }


        // Create a timestamped file name
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmm");
        // The pattern has minute resolution and uses the default locale and time zone, so two
        // saves in the same minute get the same name and the later save overwrites the earlier
        // one.
        String timestamp = sdf.format(new Date());
        String fileName = "MI_"+ timestamp + ".jpg";

        String filePath = path.getPath() + File.separator + fileName;

        return new File(filePath);
    }

    /**
     * Lays v out at the origin using its LayoutParams width and height, then draws it into a new
     * ARGB_8888 bitmap of the given size; anything outside that size is clipped. The params must
     * hold pixel sizes, because MATCH_PARENT and WRAP_CONTENT are negative constants.
     */
    public static Bitmap captureView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0,0,v.getLayoutParams().width,v.getLayoutParams().height);
        v.draw(c);
        return b;
    }
    /**
     * Draws the frame layout and its children at their current size without laying them out again,
     * so each layer's image matrix and visibility are kept. ARGB_8888 uses 4 bytes per pixel; for
     * example 1080 x 1920 needs 8,294,400 bytes.
     */
    public Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Asks the FFmpeg library to prepare its binary; every outcome is only logged. On an
     * unsupported device loadBinary throws FFmpegNotSupportedException, which is caught and
     * logged.
     */
    public void loadFFmpegLibrary() {
        try {

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure() {

                    Log.e("Fail to Load Libarary", "sdsf");
                }

                @Override
                public void onSuccess() {

                    Log.e("Sucess to Load Libarary", "sdsf");


                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    /**
     * Sends the command to FFmpeg to run in the background, and the handler callbacks arrive
     * later. If a command is already running, the exception is printed and this command is
     * dropped, so onFfmpegFinished is never called for it.
     */
    public void runFfmpeg(final String[] command) {
        Log.e("CheccCC", "" + command);

        try {

            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                    Log.d("Success", "Video completed");
                    // Only a command that succeeded chains into onFfmpegFinished, so the gallery
                    // copy happens here. The other callbacks only log.
                    onFfmpegFinished();
                }

                @Override
                public void onProgress(String message) {
                    super.onProgress(message);
                    Log.e(" FFMPEG onProgress :", message);
                    // The lookbehind captures the value after "time=" in a progress line; for
                    // example "... time=00:00:01.20 bitrate=..." yields "00:00:01.20", which is
                    // split into hours, minutes and seconds. The parts are only logged.
                    String timePattern = "(?<=time=)[\\d:.]*";
                    // A horizon of 0 lets the scanner search the whole message, and the result is
                    // null when the line has no time= field.
                    String value = new Scanner(message).findWithinHorizon(Pattern.compile(timePattern), 0);
                    Log.e("CheckMax", "" + value);
                    if (value != null) {
                        String[] timeParts = value.split(":");
                        Log.e("CheckMax12", "" + timeParts);
                    }

                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    Log.e(" FFMPEG Failed :", message);

                }

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Log.d("Finish", "Video finished");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops any process the library still tracks, then passes the keyed output path on to the save
     * step.
     */
    void onFfmpegFinished() {
        ffmpeg.killRunningProcesses();
        onImageSaved(cacheOutputPath);
    }

    /**
     * The first call copies the cache file to the gallery; later calls only show a toast with the
     * same path.
     */
    public void onImageSaved(String path) {
        screenTarget = ScreenTarget.SAVED_VIDEO;
        // imageSaved keeps the cache from being copied to the gallery twice. Later calls only show
        // the toast.
        if (imageSaved) {
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + path, Toast.LENGTH_SHORT).show();
        } else {
            saveImageToGallery(path);
            Toast.makeText(this, "Video Saved to " + path, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the flag first, then copies the cache file to a new saved path and asks the media
     * scanner to index the copy. It then deletes the cache file, logging the delete result, and
     * loads the copy into imageEdit with Glide.
     */
    void saveImageToGallery(String cachePath) {
        imageSaved = true;
        savedImagePath = MediaFileUtils.newSavedImagePath(this);
        MediaFileUtils.copyFile(cachePath, savedImagePath);
        MediaFileUtils.scanMediaFile(this, new File(savedImagePath));

        // After this point the cache path no longer exists, so later reads must use
        // savedImagePath.
        Log.d("Deleted",""+new File(cachePath).delete());

        Log.d("Pathhhh", savedImagePath);
        Glide.with(this).asBitmap().load(new File(savedImagePath)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageEdit.setImageBitmap(resource);

                // The content area becomes full width and calcScaledHeight(height) tall; for
                // example an image 1920 pixels tall gives a height of 1080.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calcScaledHeight(resource.getHeight()));

                contentLayout.setLayoutParams(params);

                // Shows the first layer again, on top of the saved result.
                originalImage1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }


    /**
     * Uses the same <imagesPath>/<color>.jpg path pattern as applyOverlay; for example color 5
     * gives imagesPath + "/5.jpg".
     */
    void decodeCachedImage(int color) {
        String imagePath = AppDirectories.imagesPath + "/" + color + ".jpg";
        BitmapFactory.decodeFile(imagePath);
    }
    /**
     * Combines the color image with the frame thumbnail. A white background resource is scaled to
     * the height of bm and to the thumbnail's aspect ratio, then bm is drawn at the left edge. The
     * thumbnail is then drawn over the whole canvas with DST_IN, which keeps existing pixels only
     * where the thumbnail is opaque, weighted by its alpha. If either file is missing, decodeFile
     * returns null and the getHeight calls throw.
     */
    void applyOverlay(int color) {
        String imagePath = AppDirectories.imagesPath + "/" + color + ".jpg";
        Bitmap bm = BitmapFactory.decodeFile(imagePath);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.whitebgsmall);
        overlayBitmap = BitmapFactory.decodeFile(String.valueOf(new File(Animation_ImagesSelection.thumbnailPath)));
        // Worked example: bm is 600 pixels tall and the thumbnail is 1200 x 800, so the ratio is
        // 600/800 = 0.75, the width is 1200 x 0.75 = 900, and the canvas is 900 x 600.
        float cuttedWidthScaleRatio = (float) (bm.getHeight()) / overlayBitmap.getHeight();
        float cuttedWidthScaled = overlayBitmap.getWidth() * cuttedWidthScaleRatio;
        Bitmap c = Bitmap.createScaledBitmap(bitmap, (int) cuttedWidthScaled, bm.getHeight(), true);
        Canvas canvas = new Canvas(c);
        // The scaled white background fills the canvas, so dx is 0 and the color image starts at
        // the canvas's left edge.
        int dx = (c.getWidth() - canvas.getWidth());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Drawn with no paint, bm is painted normally over the white background; if bm is wider
        // than the canvas it is cut off on the right, and if it is narrower the white shows on the
        // right.
        canvas.drawBitmap(bm, dx, 0, null);
        // The thumbnail is stretched over the whole canvas, which has its aspect ratio.
        canvas.drawBitmap(overlayBitmap, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        paint.setXfermode(null);

        originalImage1.setImageBitmap(c);
    }

    /**
     * Where the first finger went down; drag offsets are measured from this point.
     */
    PointF start = new PointF();

    /**
     * Handles one touch event for a layer: DOWN starts a drag, a second finger starts a zoom, MOVE
     * rebuilds the matrix from the snapshot, and lifting any finger ends the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        // The cast holds because this listener is attached only to the eight ImageView layers.
        ImageView view = (ImageView) v;
        // setImageMatrix has an effect only with the MATRIX scale type, so the type is set on
        // every event before the matrix is applied.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        logTouchEvent(rawEvent);

        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Snapshot taken at the start of the drag; each later MOVE starts again from it.
                savedMatrix.set(matrix);
                start.set(rawEvent.getX(), rawEvent.getY());
                Log.d(TAG, "mode=DRAG");
                mode = MODE_DRAG;
                break;
            }
            // Lifting any finger ends the gesture. After a pinch, the finger still down does
            // nothing until a new DOWN, because MOVE ignores MODE_NONE.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_NONE;
                Log.d(TAG, "mode=NONE");
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(rawEvent);
                Log.d(TAG, "oldDist=" + oldDist);
                // When the fingers are closer than 5 pixels, no zoom starts, so a near-zero
                // oldDist cannot make the scale jump; the mode stays as it was, so an ongoing drag
                // continues.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, rawEvent);
                    mode = MODE_ZOOM;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the start point; for example, going down at
                    // (100,100) and moving to (130,90) translates the snapshot by (30,-10).
                    matrix.postTranslate(rawEvent.getX() - start.x, rawEvent.getY() - start.y); // create the transformation in the matrix of points
                } else if (mode == MODE_ZOOM) {
                    float newDist = spacing(rawEvent);
                    Log.d(TAG, "newDist=" + newDist);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // Example: oldDist 200 and newDist 300 give a scale of 1.5 about the
                        // midpoint of the two fingers when the second one went down.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        // Applied on every event, including DOWN and UP, so a layer takes the shared matrix as
        // soon as it is touched.
        view.setImageMatrix(matrix);
        // Returning true consumes the event, so the layer keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Needs at least two pointers; it is only called on POINTER_DOWN and in zoom mode, and zoom
     * mode ends as soon as a finger lifts. Example: fingers at (0,0) and (3,4) are 5 pixels apart.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into point; for example (0,0) and (200,100)
     * give (100,50).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Logs the action name and every pointer. Codes 0 to 6 get names, and codes 7 to 9 print as
     * the number followed by "?".
     */
    private void logTouchEvent(MotionEvent rawEvent) {
        String[] strEvents = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = rawEvent.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(strEvents[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // Shifting the action right by ACTION_POINTER_INDEX_SHIFT gives the index of the
            // finger that went down or up.
            sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        // Each pointer is written as index, id and integer coordinates, for example "#0(pid
        // 0)=120,340;#1(pid 1)=400,360".
        for (int i = 0; i < rawEvent.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(rawEvent.getPointerId(i));
            sb.append(")=").append((int) rawEvent.getX(i));
            sb.append(",").append((int) rawEvent.getY(i));
            if (i + 1 < rawEvent.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        Log.d("Touch Events ---------", sb.toString());
    }
    /**
     * Re-enables the next button of the selection screen, which is held in a static field, when
     * leaving this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Animation_ImagesSelection.nextButtonLayout.setEnabled(true);

    }

    /**
     * A removal reported by the adapter has no effect on the layers or thumbnails built in
     * onCreate.
     */
    @Override
    public void onRemove(int position) {

    }

    /**
     * Multiplies by 9/16 and truncates; for example a height of 1000 gives 562.5, which becomes
     * 562.
     */
    public static int calcScaledHeight(int height) {
        return (int) (height / (16f / 9));
    }
}

/*
 * Shows the images picked on the previous screen in a two-column grid with an ItemTouchHelper
 * attached for dragging. On Next, it turns each image into a 720 by 1280 JPEG frame on a
 * background thread and hands the written paths to the next screen. Each frame is the picture,
 * rotated by its EXIF orientation and scaled to fit, drawn over a blurred, center-cropped copy of
 * itself. ImageSaveTask runs saveScaledImages off the main thread and handleSaveResult on it. The
 * static preparedImages list carries the results to Animation_Imagescrop, which opens after an ad
 * closes.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.AdManager;
import com.zenvilor.animationeffectsvideomaker.ImagePickerController;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.Util.AppDirectories;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.TransitionUtils;
import com.zenvilor.animationeffectsvideomaker.adapters.FullImageAdapter;
import com.zenvilor.animationeffectsvideomaker.helpers.ImageBlurUtil;
import com.zenvilor.animationeffectsvideomaker.helpers.ItemTouchCallback;
import com.zenvilor.animationeffectsvideomaker.media.BitmapSaver;
import com.zenvilor.animationeffectsvideomaker.media.MediaItem;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;
import com.zenvilor.animationeffectsvideomaker.model.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class Animation_DragandDropImages extends BaseVideoActivity implements ImagePickerController {

    public LinearLayout nextButton;
    public TextView loadingHeader;
    ImageView backButton;
    public ProgressBar progressBar;
    TextView titleText, loadingText;
    RecyclerView imageList;
    FullImageAdapter imageAdapter;
    ItemTouchHelper itemTouchHelper;
    ProgressDialog progressDialog;
    EffectItem effectItem;
    ArrayList<Bitmap> bitmaps=new ArrayList<>();
    /**
     * Absolute paths of the frames written in the last save run, in the order of selectedImages.
     */
    ArrayList<String> savedPaths = new ArrayList<>();
    /**
     * Static handoff to Animation_Imagescrop: onCreate empties it and handleSaveResult refills it.
     */
    public static ArrayList<MediaItem> preparedImages = new ArrayList<>();

    /**
     * Every frame is written at this portrait size, 720 wide by 1280 high.
     */
    int outputHeight = 1280;
    int outputWidth = 720;
    ArrayList<ImageItem> selectedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen_crop);

        // Asks the runtime to run finalizers and collect garbage before this screen loads more
        // bitmaps.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        preparedImages.clear();
        effectItem = selectedItem;
        imageList = findViewById(R.id.RV_Pic);
        backButton = findViewById(R.id.iv_back);
        nextButton = findViewById(R.id.rl_next);
        progressBar = findViewById(R.id.progress_crop);
        titleText = findViewById(R.id.titleappbar);
        loadingHeader = findViewById(R.id.txtHeaderLoading);
        loadingText=findViewById(R.id.txtLoading);

        // This is the same list object as Animation_ImagesSelection.selectedImages. The adapter
        // gets it too, and the save task later reads it in its order at that time.
        selectedImages = Animation_ImagesSelection.selectedImages;

        loadingText.setVisibility(View.GONE);
        imageList.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        imageList.setLayoutManager(layoutManager);

        try {
            // With no images, neither an adapter nor an ItemTouchHelper is created, so startDrag
            // must not be called then.
            if (selectedImages.size() > 0) {
                imageAdapter = new FullImageAdapter(this, selectedImages, this);
                imageList.setItemAnimator(new DefaultItemAnimator());

                ItemTouchCallback callback = new ItemTouchCallback(imageAdapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(imageList);
                imageList.setAdapter(imageAdapter);
            }
        } catch (Exception e) { e.printStackTrace();}
        titleText.setText("Selected Images");
        backButton.setOnClickListener(v->{

            onBackPressed();

        });

        nextButton.setOnClickListener(v->{

            // An empty array is passed; the task ignores it and reads selectedImages instead.
            new ImageSaveTask().execute(new String[0]);
        });

    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter receives this activity as its ImagePickerController; this starts a drag of
        // the given holder through the ItemTouchHelper.
        itemTouchHelper.startDrag(viewHolder);
    }

    // Draws the picture scaled to the output size over a blurred copy of the background
    public static Bitmap composeBlurredFrame(Bitmap picture, Bitmap background, int outWidth, int outHeight, Activity context) {
        // background is replaced by what the blur returns, and the picture is then drawn onto that
        // bitmap in place.
        background = ImageBlurUtil.blur(background, 25, true, context);
        Canvas canvas = new Canvas(background);
        Paint paint = new Paint();

        float pictureWidth = picture.getWidth();
        float pictureHeight = picture.getHeight();

        // These are the two candidate scales: one fits the output width, the other fits the output
        // height.
        float scaleWidth = outWidth / pictureWidth;
        float scaleHeight = outHeight / pictureHeight;

        float offsetX = 0;
        float heightDiff = outHeight - (pictureHeight * scaleWidth);
        // Dividing by 2^30 in practice keeps only the sign. If the picture scaled to the output
        // width is taller than the output, heightDiff is negative, and the picture is fitted to
        // the height instead and centered across.
        float offsetY = heightDiff / (1 << 30);
        // Example at 720 by 1280: a 1000 by 1000 picture scales by 0.72 to 720 by 720, heightDiff
        // is 560, and it is drawn 280 down. A 1000 by 2000 picture would be 1440 high, so it
        // scales by 0.64 to 640 by 1280 and is drawn 40 across, with offsetY left near zero.
        if (offsetY < 0) {
            scaleWidth = scaleHeight;
            offsetX = (outWidth - pictureWidth * scaleHeight) / 2;
        } else {
            offsetY = heightDiff / 2;
        }

        Matrix transform = new Matrix();
        transform.postTranslate(offsetX, offsetY);

        // preScale puts the scaling before the translation, so the offsets are measured in output
        // pixels.
        transform.preScale(scaleWidth, scaleWidth);
        canvas.drawBitmap(picture, transform, paint);

        return background;
    }
    public static Bitmap loadRotatedBitmap(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // This first decode fills only option.outWidth and outHeight; the second one decodes the
        // pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        Bitmap source = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        // falls back to the path itself when the EXIF data can't be read
        String orientation = path;
        try {
            try {
                orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The tag is a number: 6 asks for a quarter turn clockwise, 3 a half turn and 8 three
            // quarters. No tag, or any other value, leaves the picture as it is.
            int rotate = String.valueOf(ExifInterface.ORIENTATION_ROTATE_270).equals(orientation) ? 270
                    : String.valueOf(ExifInterface.ORIENTATION_ROTATE_180).equals(orientation) ? 180
                    : String.valueOf(ExifInterface.ORIENTATION_ROTATE_90).equals(orientation) ? 90 : 0;
            Matrix matrix = new Matrix();
            // If decoding failed, source is null and this call throws, which the catch below turns
            // into a null result.
            matrix.setRotate(rotate, source.getWidth() / 2f, source.getHeight() / 2f);

            // The crop region covers the whole source and the matrix turns it, so a 4000 by 3000
            // photo with a 90 degree turn comes out 3000 by 4000.
            return Bitmap.createBitmap(source, 0, 0, option.outWidth, option.outHeight, matrix, true);

        }
        catch (Throwable t){
            t.printStackTrace();
            // Any failure, including running out of memory, returns null. The caller then leaves
            // that image out.
            return null;
        }
    }


    public static Bitmap centerCropBitmap(Bitmap bitmap,int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // When the size already matches, the input bitmap itself is returned, not a copy.
        if (width==newWidth && height==newHeight) return bitmap;
        float scaleW = (float) newWidth / width;
        float scaleH = (float) newHeight / height;
        // The larger scale makes the image cover the whole target, and the excess is cut evenly
        // from both sides. Example: 1000 by 1000 into 720 by 1280 uses 1.28, giving 1280 by 1280
        // placed at left -280, so 280 pixels are cut from each side.
        float scale  = Math.max(scaleW,scaleH);
        float scaledWidth = width*scale;
        float scaledHeight = height*scale;
        float left = (newWidth-scaledWidth)/2;
        float top = (newHeight-scaledHeight)/2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // The output keeps the input's pixel configuration.
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight,
                bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, null, targetRect, null);

        return output;
    }


    /**
     * Raw AsyncTask: the main thread shows the progress dialog, a worker thread writes the frames,
     * and the main thread passes them on.
     */
    @SuppressLint("StaticFieldLeak")
    class ImageSaveTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object[] objects) {
            String[] paths=(String[])objects;
            return saveScaledImages(paths);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result is always null; handleSaveResult works from savedPaths instead.
            handleSaveResult((String) o);
        }

        protected void onPreExecute() {

            super.onPreExecute();
            try {
                // If the dialog can't be shown, the error is logged and the save still goes ahead.
                progressDialog.setMessage("loading data...");
                progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        protected String saveScaledImages(String... paths) {

            // Each run starts from empty lists, so savedPaths holds only this run's frames.
            bitmaps.clear();
            bitmaps=new ArrayList<>();
            savedPaths = new ArrayList<>();

            try {

                // An exception not caught inside the loop, such as one thrown while composing a
                // frame, ends the run; frames saved before it stay in savedPaths.
                for(int i=0;i<selectedImages.size();i++){

                    Bitmap bitmap = loadRotatedBitmap(selectedImages.get(i).getPath());
                    // An image that can't be decoded is left out, and the others are still saved.
                    if (bitmap == null) continue;

                    // The center-cropped image becomes the blurred background, and the whole
                    // picture is fitted over it.
                    Bitmap goodImage=composeBlurredFrame(bitmap, centerCropBitmap(bitmap, outputWidth,outputHeight), outputWidth,outputHeight,Animation_DragandDropImages.this);
                    // Forces the frame to exactly outputWidth by outputHeight, without filtering.
                    Bitmap resizeImage=   Bitmap.createScaledBitmap(goodImage, outputWidth, outputHeight, false);

                    File storedFolder = new File(AppDirectories.imagesPath);

                    OutputStream fOutputStream;
                    // Frames are named by index (0.jpg, 1.jpg, ...) and overwrite earlier runs.
                    // handleSaveResult passes on the ones in savedPaths.
                    File file = new File(storedFolder,String.format("%d.jpg", i));

                    try {
                        if (file.exists())
                            file.delete();
                        fOutputStream = new FileOutputStream(file);
                        try {
                            // Writes the JPEG at quality 100 through the stream, then gives
                            // BitmapSaver.save the same path and bitmap; the finally block closes
                            // the stream even if either call throws.
                            resizeImage.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                            BitmapSaver.save(file.getAbsolutePath(),resizeImage);
                        } finally {
                            fOutputStream.close();
                        }
                        // The path is added once the frame is written.
                        savedPaths.add(file.getAbsolutePath());

                    } catch (FileNotFoundException e) {
                        // A frame whose file can't be opened or written is logged and left out of
                        // savedPaths.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        protected void handleSaveResult(String result) {
            super.onPostExecute(result);
            try {
                // Goes on only when images were selected; an empty savedPaths still passes and
                // leaves preparedImages empty.
                if (selectedImages.size()!=0 && savedPaths !=null) {

                    // Only the frames that were written are passed on, and the list is emptied
                    // first, so that another tap on Next doesn't add them twice.
                    preparedImages.clear();
                    for (int i = 0; i < savedPaths.size(); i++) {
                        MediaItem item = new MediaItem();
                        item.setPath(savedPaths.get(i));
                        preparedImages.add(item);
                    }

                    // The dialog is closed before the ad appears.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    try {
                        // The next screen opens only after the ad closes, and the slide transition
                        // is applied right after startActivity.
                        AdManager.getInstance().showAd(Animation_DragandDropImages.this, new AdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(Animation_DragandDropImages.this, Animation_Imagescrop.class);
                                startActivity(intent);
                                TransitionUtils.overrideSlideTransition(Animation_DragandDropImages.this);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows the picked images full width in a list that can be reordered by dragging. Each page loads
 * its image with Glide from the file path. Holding a finger on the image for one second passes the
 * holder to the picker controller's startDrag. onItemMove, part of the ItemTouchCallback adapter
 * interface, reorders the item list and tells the list to animate the move. The item list is the
 * caller's own, so any reordering here also changes it for the caller.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.zenvilor.animationeffectsvideomaker.ImagePickerController;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.helpers.ItemTouchCallback;
import com.zenvilor.animationeffectsvideomaker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FullImageAdapter extends RecyclerView.Adapter<FullImageAdapter.FullImageViewHolder> implements ItemTouchCallback.ItemTouchAdapter {
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves one item by swapping it with each neighbour in turn, so the items between shift by
        // one place instead of trading places with it. From 1 to 3 on A B C D, the first swap
        // gives A C B D and the second gives A C D B. The backward branch runs the same chain
        // downward.
        if(fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i+1);
            }
        }
        else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i-1);
            }
        }
        // A single move from the old place to the new one matches the result of the swap chain and
        // lets the list animate just that row.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(FullImageViewHolder holder) {
        try{
            // Rebinds every row, so each holder reloads its image and captures its position again
            // from the current list.
            notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClear(FullImageViewHolder holder) {

    }

    public class FullImageViewHolder extends RecyclerView.ViewHolder{
        ImageCropView cropView;
        ImageView backgroundImage;
        FrameLayout blurLayout;
        ImageView imageView, displayImage;
        LinearLayout fullLayout;

        FullImageViewHolder(View view) {
            super(view);
            cropView = view.findViewById(R.id.imgCropView);
            backgroundImage = view.findViewById(R.id.imgViewBg);
            blurLayout = view.findViewById(R.id.layoutBlur);
            imageView = view.findViewById(R.id.imgView);
            fullLayout = view.findViewById(R.id.layoutFull);
            displayImage = view.findViewById(R.id.imgViewDisplay);
        }
    }

    ArrayList<ImageItem> items;
    Context context;
    /**
     * Receives the long-press signal through startDrag.
     */
    private final ImagePickerController imagePicker;

    public FullImageAdapter(Context c, ArrayList<ImageItem> items, ImagePickerController imagePicker){
        context = c;
        this.items = items;
        this.imagePicker = imagePicker;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FullImageAdapter.FullImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FullImageAdapter.FullImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_full, parent, false));
    }

    @Override
    public void onBindViewHolder(final FullImageAdapter.FullImageViewHolder holder, final int position) {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        Glide.with(context).load(new File(items.get(position).getPath())).into(holder.displayImage);

        // A new Handler is made on each bind, on the thread running onBindViewHolder, so the
        // delayed runnable also runs on that thread's looper.
        final Handler handler = new Handler();
        final Runnable pressRunnable = new Runnable() {
            @Override
            public void run() {
                imagePicker.startDrag(holder);
            }
        };

        // Fires the press action one second after the finger goes down, unless it lifts first or
        // the list takes the touch for a scroll
        holder.displayImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The down is taken, so that the lift or cancel comes here too. The list can still
                // take the moves for a scroll or a drag, and this page then gets a cancel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The one second hold is tracked only on displayImage, so a press elsewhere on
                    // the page never starts it.
                    handler.postDelayed(pressRunnable, 1000);
                    return true;
                }
                else {
                    // Only a lift or a cancel removes the pending runnable. Moves leave it posted,
                    // so a finger that slides while the view still receives its events triggers
                    // the press after one second.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        handler.removeCallbacks(pressRunnable);
                    return false;
                }
            }
        });
    }
}

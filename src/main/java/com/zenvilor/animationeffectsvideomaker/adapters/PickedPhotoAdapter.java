/*
 * Uses the same card layout as PickedImageAdapter, but loads each image through Picasso at a fixed
 * size and hides the cancel icon. A tap on the thumbnail itself therefore reports the card's
 * position to the remove listener. The item list is the caller's own, so positions refer to that
 * list as it stood when each card was bound.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class PickedPhotoAdapter extends RecyclerView.Adapter<PickedPhotoAdapter.PickedPhotoViewHolder> {
    public interface OnPhotoRemoveListener{
        void onRemove(int position);
    }

    private OnPhotoRemoveListener listener;
    private ArrayList<ImageItem> items;
    private Context context;
    private File currentFile;

    // Scales the bitmap so that its longer side fits maxWidth, keeping the aspect ratio
    public static Bitmap scaleBitmap(Bitmap bm, float maxWidth, boolean filter) {
        // Uses the same scaling rule as PickedImageAdapter: a 3000 by 4000 portrait with maxWidth
        // 800 gives min(0.267, 0.2), which is 0.2, so the result is 600 by 800.
        float ratio = Math.min(maxWidth / bm.getWidth(), maxWidth / bm.getHeight());
        return Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * ratio), Math.round(bm.getHeight() * ratio), filter);
    }

    public PickedPhotoAdapter(ArrayList<ImageItem> items, Context context, OnPhotoRemoveListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an item ahead of them is removed.
        return position;
    }

    public class PickedPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView cancelIcon;
        ImageView thumbnail;

        public PickedPhotoViewHolder(View itemView) {
            super(itemView);
            cancelIcon = itemView.findViewById(R.id.iv_cancel);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public PickedPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_picked_image_card, parent, false);
        return new PickedPhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PickedPhotoViewHolder holder, final int position) {
        currentFile= new File(items.get(position).getPath());
        // Picasso resizes each decoded file to 200 by 200 pixels before showing it.
        Picasso.with(context).load(currentFile).resize(200, 200).into(holder.thumbnail);
        // A GONE view takes no space and gets no touches, so the cancel listener set next cannot
        // fire while the icon stays hidden. The thumbnail's listener below is the one that reports
        // removals.
        holder.cancelIcon.setVisibility(View.GONE);
        holder.cancelIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onRemove(position);
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Removal uses the position captured when the card was bound.
                listener.onRemove(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

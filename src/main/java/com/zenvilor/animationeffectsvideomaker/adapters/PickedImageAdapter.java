/*
 * Shows the chosen images as small cards, each with a cancel icon whose tap passes the card's
 * position to the remove listener. The item list is the caller's own. Cards that are already bound
 * keep the position they captured until they are bound again, so after a removal the caller must
 * notify the adapter before those positions line up with the list.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.media.MediaItem;
import com.zenvilor.animationeffectsvideomaker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.PickedImageViewHolder> {

    public interface OnPickedRemoveListener{
        void onRemove(int position);
    }

    private OnPickedRemoveListener listener;
    private ArrayList<ImageItem> items;
    private Context context;
    /**
     * Static, so every instance shares this one list for as long as the class stays loaded.
     */
    public static ArrayList<MediaItem> pickedPhotos = new ArrayList<>();
    private Bitmap scaledBitmap;
    private File currentFile;
    ArrayList<View> viewCache = new ArrayList<>();

    // Scales the bitmap so that its longer side fits maxWidth, keeping the aspect ratio
    public static Bitmap scaleBitmap(Bitmap bm, float maxWidth, boolean filter) {
        // The smaller ratio is used, so both sides end at or below maxWidth: 4000 by 3000 with
        // maxWidth 1000 gives min(0.25, 0.333), which is 0.25, so the result is 1000 by 750.
        // Smaller bitmaps are enlarged by the same rule: 500 by 250 gives a ratio of 2, so 1000 by
        // 500. filter asks for smoothing while scaling.
        float ratio = Math.min(maxWidth / bm.getWidth(), maxWidth / bm.getHeight());
        return Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * ratio), Math.round(bm.getHeight() * ratio), filter);
    }

    public PickedImageAdapter(ArrayList<ImageItem> items, Context context, OnPickedRemoveListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes whenever an item before it is removed.
        return position;
    }

    public class PickedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView cancelIcon;
        ImageView thumbnail;

        public PickedImageViewHolder(View itemView) {
            super(itemView);
            cancelIcon = itemView.findViewById(R.id.iv_cancel);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public PickedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_picked_image_card, parent, false);
        return new PickedImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PickedImageViewHolder holder, final int position) {
        // currentFile is overwritten on every bind, so it only holds the file bound last.
        currentFile= new File(items.get(position).getPath());
        Glide.with(context).load(currentFile).into(holder.thumbnail);
        holder.cancelIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind, not the position at tap time.
                listener.onRemove(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

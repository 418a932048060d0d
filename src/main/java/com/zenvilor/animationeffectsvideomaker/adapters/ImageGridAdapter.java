/*
 * Shows images from file paths in a grid and puts a check mark on items flagged as selected. Both
 * the thumbnail and the check mark report a tap as the item's position to the listener. The
 * adapter never changes the selection itself, so the listener has to update the items and notify
 * the adapter before the mark changes.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private OnImageClickListener listener;
    private ArrayList<ImageItem> items;
    private Context context;

    public interface OnImageClickListener {
        void onItemClick(int position);
    }

    public ImageGridAdapter(ArrayList<ImageItem> items, Context context, OnImageClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkIcon = itemView.findViewById(R.id.iv_checked);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_card, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Glide loads a File built from the stored path and decodes it off the main thread.
        Glide.with(context).load(new File(items.get(position).getPath())).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // The mark follows isSelected on every bind, and both branches set it because a recycled
        // holder keeps the visibility of the row it showed before.
        if(items.get(position).isSelected()){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The check mark gets the same handler, so tapping it acts like tapping the image at the
        // position captured when the row was bound.
        holder.checkIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

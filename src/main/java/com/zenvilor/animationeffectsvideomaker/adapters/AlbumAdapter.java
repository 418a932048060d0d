/*
 * Shows albums as cards in a RecyclerView, each with the album's name, its image count and its
 * first image as the cover, over a banner tinted by position. Tapping the cover passes the card's
 * position to the listener given at construction. The adapter keeps the caller's album list rather
 * than a copy, so that position indexes the same list the caller holds.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.model.Album;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>{

    /**
     * Receives cover taps as the adapter position the card was bound at, which indexes the same
     * album list the adapter reads.
     */
    public interface OnAlbumClickListener{
        void onAlbumClick(int position);
    }

    private OnAlbumClickListener listener;
    private ArrayList<Album> albums;
    private Context context;

    public AlbumAdapter(Context context, ArrayList<Album> albums, OnAlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        ImageView banner;
        TextView title,count;

        public AlbumViewHolder(View view) {
            super(view);

            cover = view.findViewById(R.id.thumbnail);
            banner = view.findViewById(R.id.imgbanner);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view itself; passing the
        // parent still lets the card's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_card, parent, false);

        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        holder.title.setText(albums.get(position).getName());
        // The count is the size of the album's image list, turned into text by concatenation,
        // since setText with a bare int would be read as a string resource id.
        holder.count.setText(""+albums.get(position).getImages().size());
        // Each album needs at least one image, because the cover is the file at the first image's
        // path, which Glide loads off the main thread.
        Glide.with(context).load(new File(albums.get(position).getImages().get(0).getPath())).into(holder.cover);
        holder.cover.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound, not one looked up at
                // tap time.
                listener.onAlbumClick(position);
            }
        });
        // The banner colour cycles through five colours by position: position 0 gets color1, and
        // position 7 gets color3 because 7 mod 5 is 2. SRC_IN keeps the banner's shape and fills
        // it with the colour. Positions are never negative, so one branch always matches and a
        // recycled view never keeps an old tint.
        if(position%5==0){
            holder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color1), PorterDuff.Mode.SRC_IN);
        }
        else if(position%5==1){
            holder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color2), PorterDuff.Mode.SRC_IN);
        }
        else if(position%5==2){
            holder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color3), PorterDuff.Mode.SRC_IN);
        }
        else if(position%5==3){
            holder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color4), PorterDuff.Mode.SRC_IN);
        }
        else if(position%5==4){
            holder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color5), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}

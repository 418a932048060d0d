/*
 * Shows effect items as coloured cards, each with a Glide-loaded thumbnail and a name, and tapping
 * the thumbnail opens the player for that item. The adapter keeps the caller's list rather than a
 * copy, so counts and binds follow the caller's edits once the adapter is notified. The context
 * must be the Animation_Listofvideo activity, because the tap handler casts it to reach
 * openVideoPlayer.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvilor.animationeffectsvideomaker.AnimationActivities.Animation_Listofvideo;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<EffectItem> homeItems = new ArrayList<>();

    public HomeVideoAdapter(Context c, List<EffectItem> homeItems) {
        context = c;
        this.homeItems = homeItems;
    }

    @Override
    public int getItemCount() {
        return homeItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates HomeVideoViewHolder, so this cast always succeeds.
        HomeVideoViewHolder videoViewHolder = (HomeVideoViewHolder) holder;
        try {
            // If an index falls past the end of the list, the catch below shows a short toast and
            // the bind stops there instead of throwing. The try covers every step of the bind.
            final EffectItem item = homeItems.get(position);

            Glide.with(context).load(item.getThumbnail()).into(videoViewHolder.thumbnail);
            videoViewHolder.title.setText(item.getName());

            // The click handler reads homeItems at the bound position when the tap happens, not
            // the item fetched above, so it gets whatever sits at that index at tap time.
            videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Animation_Listofvideo) context).openVideoPlayer(homeItems.get(position), "");
                }
            });

            // The card and the banner both take one of five colours in turn by position: position
            // 6 gets color2 because 6 mod 5 is 1. Both are set on every bind, so a recycled card
            // drops its old colour.
            if (position % 5 == 0) {
                videoViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color1));
                videoViewHolder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color1), PorterDuff.Mode.SRC_IN);
            } else if (position % 5 == 1) {
                videoViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color2));
                videoViewHolder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color2), PorterDuff.Mode.SRC_IN);

            } else if (position % 5 == 2) {
                videoViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color3));
                videoViewHolder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color3), PorterDuff.Mode.SRC_IN);
            } else if (position % 5 == 3) {
                videoViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color4));
                videoViewHolder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color4), PorterDuff.Mode.SRC_IN);
            } else if (position % 5 == 4) {
                videoViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color5));
                videoViewHolder.banner.setColorFilter(ContextCompat.getColor(context, R.color.color5), PorterDuff.Mode.SRC_IN);
            }
        } catch (java.lang.IndexOutOfBoundsException ex) {
            // The toast shows fixed text and no position.
            Toast.makeText(context, "IndexOutOfBoundsException", Toast.LENGTH_SHORT).show();
        }
    }


    class HomeVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, banner;
        TextView title;
        CardView cardView;

        HomeVideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_theme_image);
            title = itemView.findViewById(R.id.tv_theme_name);
            banner = itemView.findViewById(R.id.imgbanner);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}

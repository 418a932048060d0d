/*
 * Shows saved items as rounded thumbnails and marks those whose path also appears in the selection
 * list. Both lists belong to the caller and are read again on every bind, so after the caller
 * edits either list it calls refresh to redraw the rows. Every row uses the same layout.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;

import java.util.Collections;
import java.util.List;

public class CreationListAdapter extends RecyclerView.Adapter<CreationListAdapter.CreationViewHolder> {
    public List<String> paths;
    public List<String> selectedPaths;
    Context context;
    EffectItem sharedItem = new EffectItem();

    private int viewTypeNone = 0;
    private int viewTypeItem = 1;

    public CreationListAdapter(Context c, List<String> paths, List<String> selectedPaths){
        context = c;
        this.paths = paths;
        this.selectedPaths = selectedPaths;
        // Collections.reverse works in place, so the caller's own lists are also reversed and
        // positions index the reversed order: with paths a, b, c, position 0 shows c. Reversing
        // the selection list does not change what contains finds.
        Collections.reverse(this.paths);
        Collections.reverse(this.selectedPaths);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public CreationListAdapter.CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationListAdapter.CreationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_video_list, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the item type, so the check in onBindViewHolder always passes.
        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(CreationListAdapter.CreationViewHolder holder, final int position) {
        if(getItemViewType(position) == viewTypeItem){
            // The card colour is reset to white on every bind.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

            // CenterCrop runs before RoundedCorners, so the 10 pixel corners are cut from the
            // cropped bitmap that already fills the view.
            Glide.with(context).load(paths.get(position)).transform(new CenterCrop(), new RoundedCorners(10)).into(holder.thumbnail);

            // Selection is matched by path string, so a path listed twice shows as selected in
            // both rows. The else branch hides the icon because a recycled holder keeps the state
            // of the row it last showed.
            if(selectedPaths.contains(paths.get(position))){
                holder.selectIcon.setVisibility(View.VISIBLE);
            }else{
                holder.selectIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the list from the current paths and selection.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
        CardView cardView;

        CreationViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_theme_image);
            selectIcon = itemView.findViewById(R.id.iv_select);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}

/*
 * Lists app entries, each an icon loaded by Glide with a name beside it. Tapping the icon opens
 * the entry's link through an ACTION_VIEW intent, which the system routes to whatever can handle
 * that URI.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.model.AppItem;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    ArrayList<AppItem> apps;
    private Context context;
    private LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppItem> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.apps = list;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen from the list size, not per item: exactly two entries get the grid
        // layout and any other count gets the row layout. The choice is made when a holder is
        // created, so a later change in list size does not affect views that are already inflated.
        if(apps.size() == 2){
            view = this.inflater.inflate(R.layout.applistgrid, parent, false);
        }else {
            view = this.inflater.inflate(R.layout.applist, parent, false);
        }
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        // The logo drawable shows while the icon loads.
        Glide.with(this.context).load(this.apps.get(position).icon).placeholder(R.drawable.logo).into(holder.icon);
        holder.label.setText(this.apps.get(position).name);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link is parsed only at tap time, using the position captured at bind, so it
                // reads whatever entry sits at that index in the list when the tap happens.
                intent.setData(Uri.parse(apps.get(position).getLink()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        private AppViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.btncallapp);
            this.label = itemView.findViewById(R.id.text);
        }
    }
}

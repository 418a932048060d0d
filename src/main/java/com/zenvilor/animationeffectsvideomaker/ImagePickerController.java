package com.zenvilor.animationeffectsvideomaker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The screen that lets the user drag a picked image to a new place.
 */
public interface ImagePickerController {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}

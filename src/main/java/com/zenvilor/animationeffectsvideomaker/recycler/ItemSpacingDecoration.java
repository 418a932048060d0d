package com.zenvilor.animationeffectsvideomaker.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given number of dp between neighbouring items, half on each side of every item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public ItemSpacingDecoration(Context context, int dp) {
        halfSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}

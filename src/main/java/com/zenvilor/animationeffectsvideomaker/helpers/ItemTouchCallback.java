/*
 * Connects ItemTouchHelper to an adapter that owns the image order. A drag calls onItemMove for
 * each step, and the end of a gesture calls onItemClear so the adapter can restyle the holder.
 * Dragging works in all four directions but never starts from the helper's long press, so the
 * screen must start each drag itself. The swipe flags are 0, so the helper starts no swipe.
 */
package com.zenvilor.animationeffectsvideomaker.helpers;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.adapters.FullImageAdapter;

/**
 * Lets the images be dragged in any direction to a new place; a swipe dismisses one. A drag
 * starts only when the screen asks for it, not on the helper's own long press.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(FullImageAdapter.FullImageViewHolder holder);

        void onItemClear(FullImageAdapter.FullImageViewHolder holder);
    }

    private final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With false, a drag begins only when the screen calls ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move took place, so it keeps tracking the view at
        // its new slot; each neighbour passed calls this again with the next pair of positions.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The cast holds only while the list's holders are FullImageAdapter.FullImageViewHolder;
        // any other holder type throws ClassCastException.
        adapter.onItemDismiss((FullImageAdapter.FullImageViewHolder) viewHolder);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first so the helper resets the view's drag translation before the adapter
        // restyles it.
        super.clearView(recyclerView, viewHolder);
        adapter.onItemClear((FullImageAdapter.FullImageViewHolder) viewHolder);
    }
}

/*
 * Relays change notifications from an inner adapter to a DragAdapter. Each inner position is
 * shifted by countDynamicBefore for that position, so the notification hits the matching outer
 * row. Full refreshes pass through unchanged, and item counts are passed unchanged.
 */
package com.zallerio.recyclerlibrary.observe;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.recyclerlibrary.adapter.drag.DragAdapter;

public class DynamicAdapterDataObserve extends RecyclerView.AdapterDataObserver {

    public DragAdapter adapter;

    public DynamicAdapterDataObserve(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        //刷新范围
        adapter.notifyItemRangeChanged(positionStart + adapter.countDynamicBefore(positionStart), itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart + adapter.countDynamicBefore(positionStart), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Each end is shifted by its own count, because the two positions can have different
        // numbers of dynamic rows before them.
        adapter.notifyItemMoved(fromPosition + adapter.countDynamicBefore(fromPosition), toPosition + adapter.countDynamicBefore(toPosition));
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart + adapter.countDynamicBefore(positionStart), itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        adapter.notifyItemRangeChanged(positionStart + adapter.countDynamicBefore(positionStart), itemCount, payload);
    }
}

/*
 * Relays change notifications from an inner adapter to a HeaderAdapter, adding getHeaderCount() to
 * every position so that header rows keep their place. For example, with 2 headers, an insert at
 * inner position 0 is reported at outer position 2. Full refreshes pass straight through.
 */
package com.zallerio.recyclerlibrary.observe;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.recyclerlibrary.adapter.HeaderAdapter;

public class HeaderAdapterDataObserve extends RecyclerView.AdapterDataObserver {
    /**
     * This is the outer adapter that receives the shifted notifications, and its header count is
     * read again on every callback.
     */
    public HeaderAdapter adapter;

    public HeaderAdapterDataObserve(HeaderAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    //通过添加HeaderCount 防止header错位
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(adapter.getHeaderCount()+positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(adapter.getHeaderCount()+positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Both ends receive the same header offset because headers sit before all inner rows.
        adapter.notifyItemMoved(adapter.getHeaderCount()+fromPosition, adapter.getHeaderCount()+toPosition);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(adapter.getHeaderCount()+positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        adapter.notifyItemRangeChanged(adapter.getHeaderCount()+positionStart, itemCount, payload);
    }

}

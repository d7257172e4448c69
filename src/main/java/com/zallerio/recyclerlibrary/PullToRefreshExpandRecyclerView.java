/*
 * Extends the pull-to-refresh list to accept only an ExpandAdapter and to keep that adapter's
 * header offset equal to the current header count. Child-item clicks from the adapter are
 * forwarded to expandItemClickListener. Because the forwarding listener reads the field at click
 * time, the listener can be set before or after setAdapter.
 */
package com.zallerio.recyclerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.recyclerlibrary.adapter.expand.ExpandAdapter;

import app.list.callback.ItemChildClickListener;

/**
 * 可折叠
 */
public class PullToRefreshExpandRecyclerView extends PullToRefreshRecyclerView {

    /**
     * 可折叠item点击事件
     */
    public ItemChildClickListener expandItemClickListener;

    public ExpandAdapter expandAdapter;

    public PullToRefreshExpandRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshExpandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        if (expandAdapter != null) {
            // The offset is refreshed on each added header so it tracks getHeaderViewCount().
            // Headers added before an adapter exists are counted when setAdapter sets the offset.
            expandAdapter.setHeaderOffset(getHeaderViewCount());
            invalidateItemDecorations();
        }
    }

    /**
     * set ExpandRecyclerView Adapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter, including null, throws, but only after super.setAdapter has already
        // installed it.
        if (adapter instanceof ExpandAdapter) {
            expandAdapter = (ExpandAdapter) adapter;
            expandAdapter.setHeaderOffset(getHeaderViewCount());
            // The wrapper checks for null on each click, so clicks before a listener is set are
            // dropped.
            expandAdapter.setClickListener(new ItemChildClickListener() {
                @Override
                public void onItemChildClick(View view, int parentItemPosition, int childItemPosition) {
                    if (expandItemClickListener != null) {
                        expandItemClickListener.onItemChildClick(view, parentItemPosition, childItemPosition);
                    }
                }
            });
        } else {
            throw new IllegalArgumentException("Adapter must use ExpandAdapter!");
        }
    }

    public void setOnExpandItemClickListener(ItemChildClickListener expandListener) {
        expandItemClickListener = expandListener;
    }

}

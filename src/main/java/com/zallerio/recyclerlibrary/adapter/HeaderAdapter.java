/*
 * Wraps another RecyclerView adapter and shows fixed header views before its rows and footer views
 * after them. Each wrapper position maps to a header, to an inner row at position minus header
 * count, or to a footer. View types split the range: headers get negative types, footers get 13
 * and above, and all other types go to the inner adapter, so inner types must lie between 0 and
 * 12. Grid and staggered layouts give headers and footers a full row.
 */
package com.zallerio.recyclerlibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zallerio.recyclerlibrary.adapter.tree.TreeAdapter;

import app.list.callback.ItemClickListener;

import java.util.ArrayList;

/**
 * Header::Footer::Adapter
 */

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<FixedViewInfo> headerViews;
    public final ArrayList<FixedViewInfo> footerViews;
    public RecyclerView.Adapter innerAdapter;
    /**
     * Counts headers added and sets the next header view type, while getHeaderCount uses the list
     * size instead.
     */
    public int headerCount;
    public int footerCount;
    public ItemClickListener itemClickListener;

    public HeaderAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        headerViews = new ArrayList<>();
        footerViews = new ArrayList<>();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
        if (p != null) {
            // Staggered grids have no span lookup, so header and footer holders are marked full
            // span as they attach.
            if (p instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) p;
                if (isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition())) {
                    layoutParams.setFullSpan(true);
                }
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (isHeader(position)) {
            return headerViews.get(position).viewType;
        }
        if (isFooter(position)) {
            // Maps to the footer list index: with 2 headers, 5 inner rows and 3 footers the total
            // is 10, so position 8 gives 3 - (10 - 8) = 1.
            return footerViews.get(getFooterCount() - (getItemCount() - position)).viewType;
        }
        final int adjPosition = position - getHeaderCount();
        int adapterCount;
        if (innerAdapter != null) {
            adapterCount = innerAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return innerAdapter.getItemViewType(adjPosition);
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types are negative (-1, -2, ...), so the holder wraps the header view stored
        // under that type.
        if (viewType < 0) {
            return new BaseViewHolder(findViewByType(headerViews, viewType));
        }
        // footer view types start at 13
        if (12 < viewType) {
            return new BaseViewHolder(findViewByType(footerViews, viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header views are fixed and need no binding; footer positions fall through and fail the
        // range check below.
        if (isHeader(position)) {
            return;
        }
        final int adjPosition = position - getHeaderCount();
        int adapterCount;
        if (innerAdapter != null) {
            adapterCount = innerAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                innerAdapter.onBindViewHolder(holder, adjPosition);
                if (innerAdapter instanceof BaseViewAdapter) {
                    // The listener reports the inner-adapter position, not the wrapper position,
                    // and looks up the listener at click time, so a later setItemClickListener
                    // still takes effect.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getItemClickListener(HeaderAdapter.this) != null) {
                                getItemClickListener(HeaderAdapter.this).onItemClick(v, adjPosition);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        // Every position may now map to different content, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Replaces any span lookup already on the manager: headers and footers take the full
            // span count, inner rows take one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = getHeaderCount() + getFooterCount();
        if (innerAdapter != null) {
            itemCount += innerAdapter.getItemCount();
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        int adjPosition;
        if (innerAdapter != null) {
            if (position >= getHeaderCount()) {
                adjPosition = position - getHeaderCount();
                if (adjPosition < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemId(adjPosition);
                }
            }
        }
        // Headers, footers and the case with no inner adapter all report -1 as id.
        return -1;
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headerViews.size();
    }

    public boolean isFooter(int position) {
        // With the example counts (total 10, 3 footers) positions 7 to 9 are footers.
        return position < getItemCount() && position >= getItemCount() - footerViews.size();
    }

    public void addHeaderView(View v) {
        // The first header gets -1 and the second -2; the type is fixed when added.
        int viewType = -1 - headerCount;
        int position = headerViews.size();

        headerViews.add(position, new FixedViewInfo(viewType, v));
        notifyItemInserted(position);

        headerCount++;

        // Passes the new header count to an inner TreeAdapter.
        if (innerAdapter != null && innerAdapter instanceof TreeAdapter) {
            ((TreeAdapter) innerAdapter).setHeaderCount(getHeaderCount());
        }
    }

    public void addFooterView(View v) {
        addFooterView(v, footerViews.size());
    }

    public void addFooterView(View v, int position) {
        // Footer types run 13, 14, ... in the order footers are added, whatever index they are
        // inserted at.
        int viewType = footerCount + 13;
        // Positions past the end are clamped, so the insert appends.
        if (position > footerViews.size()) {
            position = footerViews.size();
        }

        footerViews.add(position, new FixedViewInfo(viewType, v));
        // Notifies the wrapper position: the footer start after the headers and inner rows, plus
        // the footer index.
        notifyItemInserted(getFooterStartPosition() + position);

        footerCount++;
    }

    public View getHeaderView(int position) {
        if (position >= 0 && position < headerViews.size()) {
            return headerViews.get(position).view;
        }
        return null;
    }

    public final View findViewByType(ArrayList<FixedViewInfo> list, int type) {
        for (int i = 0; i < list.size(); i++) {
            FixedViewInfo info = list.get(i);
            if (info.viewType == type) {
                return info.view;
            }
        }
        return null;
    }

    /**
     * Get header count
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Get footer position
     */
    public int getFooterStartPosition() {
        return getHeaderCount() + ((innerAdapter != null) ? innerAdapter.getItemCount() : 0);
    }

    /**
     * Get footer count
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static ItemClickListener getItemClickListener(HeaderAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Pairs a fixed header or footer view with the view type it was registered under.
     */
    public static class FixedViewInfo {
        public final int viewType;
        public final View view;

        public FixedViewInfo(int viewType, View view) {
            this.viewType = viewType;
            this.view = view;
        }
    }

}

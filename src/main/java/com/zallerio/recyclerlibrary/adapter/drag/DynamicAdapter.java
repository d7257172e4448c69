/*
 * Wraps a RecyclerView adapter and places extra rows at chosen adapter positions, each backed by a
 * single prebuilt View. Three structures must agree: dynamicPositions holds those positions in
 * ascending order, viewTypes maps each position to a view type, and dynamicViews maps that type to
 * its View. Every other position goes to the inner adapter after subtracting the dynamic rows at
 * or before it. An observer on the inner adapter rekeys the dynamic rows when inner items are
 * inserted or removed. Grid and staggered layouts give dynamic rows the full width.
 */
package com.zallerio.recyclerlibrary.adapter.drag;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.list.callback.ItemClickListener;

import com.zallerio.recyclerlibrary.adapter.BaseViewHolder;

import java.util.ArrayList;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public RecyclerView.Adapter innerAdapter;
    /**
     * Must stay ascending: findDynamicIndex and countDynamicBefore binary-search it, and its
     * indexes are reused as indexes into viewTypes, whose keys are kept sorted.
     */
    public int[] dynamicPositions;
    public final SparseIntArray viewTypes;
    /**
     * Keyed by view type, so onCreateViewHolder can hand back the stored View for a dynamic type.
     */
    public final SparseArray<View> dynamicViews;
    public ItemClickListener listener;

    public DynamicAdapter(Context context, RecyclerView.Adapter adapter){
        innerAdapter = adapter;
        dynamicPositions = new int[0];
        viewTypes = new SparseIntArray();
        dynamicViews = new SparseArray<>();

        // Inner inserts and removals shift the adapter positions of later rows, so the dynamic
        // keys are moved to follow them.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                DynamicAdapter.this.shiftOnInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                DynamicAdapter.this.shiftOnRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * Returns the index of the position in dynamicPositions, or -1 when the position is not
     * dynamic.
     */
    public int findDynamicIndex(int adapterPosition){
        int left = 0;
        int right = dynamicPositions.length - 1;
        while (left <= right) {
            int middle = (right + left) / 2;
            if (adapterPosition == dynamicPositions[middle]) {
                return middle;
            } else if (adapterPosition < dynamicPositions[middle]) {
                right = middle - 1;
            } else {
                left = middle + 1;
            }
        }
        return -1;
    }

    // Number of dynamic items placed at or before the given adapter position
    public int countDynamicBefore(int adapterPosition){
        int left = 0;
        int right = dynamicPositions.length - 1;
        int value = -1;

        while (left <= right) {
            int middle = (right + left) / 2;
            if (adapterPosition == dynamicPositions[middle]) {
                value = middle + 1;
                break;
            } else if (adapterPosition < dynamicPositions[middle]) {
                right = middle - 1;
            } else {
                left = middle + 1;
            }
        }
        // With dynamicPositions {0, 3}, position 3 is found at index 1 and gives 2. Position 2 is
        // not found, so the search ends with left at 1 and gives 1, which makes plain row 2 inner
        // item 1.
        return (value != -1) ? value : left;
    }

    public final boolean isDynamicItem(int adapterPosition){
        return -1 != findDynamicIndex(adapterPosition);
    }

    public int getItemCount() {
        // Counts one row per stored View, not per entry of dynamicPositions.
        return dynamicViews.size() + ((innerAdapter != null) ? innerAdapter.getItemCount() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Dynamic rows report their stored type; the rest ask the inner adapter at their inner
        // position.
        if (-1 != findDynamicIndex(position)) {
            return viewTypes.get(position);
        } else if (innerAdapter != null) {
            int dynamicBefore = countDynamicBefore(position);
            return innerAdapter.getItemViewType(position - dynamicBefore);
        } else {
            return 0;
        }
    }

    /**
     * Moves the dynamic rows found at or after startPosition up by itemCount. It then redraws
     * every row from startPosition to the count read at entry.
     */
    public final void shiftOnInserted(int startPosition, int itemCount){
        int count = getItemCount();
        ArrayList<Integer> positionList = new ArrayList<>();

        for (int i = 0; i < dynamicPositions.length; i++){
            positionList.add(dynamicPositions[i]);
        }

        // The lookups in this loop read the old dynamicPositions. New positions go into
        // positionList and replace the array only after the loop. The loop runs from the end, so
        // a moved key never lands on a key that is still to be moved.
        for (int i = count - 1; i >= startPosition; i--) {
            int dynamicBefore = countDynamicBefore(i);
            int basePosition = i + dynamicBefore;

            int oldDynamicIndex = findDynamicIndex(basePosition);
            if (-1 != oldDynamicIndex) {
                int newIndex = basePosition + itemCount;

                int viewType = viewTypes.get(basePosition);
                // removeAt takes the dynamicPositions index as the viewTypes index, which holds
                // because both keep the same keys in ascending order.
                viewTypes.removeAt(oldDynamicIndex);
                viewTypes.put(newIndex, viewType);

                positionList.set(oldDynamicIndex, newIndex);
            }
        }

        int listSize = positionList.size();
        dynamicPositions = new int[listSize];

        for (int i = 0; i < listSize; i++){
            dynamicPositions[i] = positionList.get(i);
        }

        notifyItemRangeChanged(startPosition, count - startPosition);
    }

    /**
     * Drops the dynamic rows that fall in the removed range and moves later ones back. The count
     * is read before any change and bounds both the scan and the redraw range.
     */
    public final void shiftOnRemoved(int startPosition, int removeCount){
        int itemCount = getItemCount();
        ArrayList<Integer> positionList = new ArrayList<>();

        for (int i = 0; i < dynamicPositions.length; i++){
            positionList.add(dynamicPositions[i]);
        }

        for (int i = startPosition; i < itemCount; i++) {
            int dynamicBefore = countDynamicBefore(i);
            int basePosition = i + dynamicBefore;

            int oldDynamicIndex = findDynamicIndex(basePosition);
            if (-1 != oldDynamicIndex) {
                // A dynamic item inside the removed range is dropped, along with its View. Items
                // after the range move back by removeCount and by the dynamic items dropped before
                // them, and are looked up by position, because the drops shift the later indexes.
                if (i < (startPosition + removeCount)) {
                    int viewType = viewTypes.get(basePosition);
                    dynamicViews.remove(viewType);
                    viewTypes.delete(basePosition);
                    positionList.remove(Integer.valueOf(basePosition));
                } else {
                    int dynamicIndex = positionList.indexOf(basePosition);
                    int newIndex = i + dynamicIndex - removeCount;
                    int viewType = viewTypes.get(basePosition);
                    viewTypes.delete(basePosition);
                    viewTypes.put(newIndex, viewType);
                    positionList.set(dynamicIndex, newIndex);
                }
            }
        }

        int listSize = positionList.size();
        dynamicPositions = new int[listSize];
        for (int i = 0; i < listSize; i++){
            dynamicPositions[i] = positionList.get(i);
        }

        notifyItemRangeChanged(startPosition, itemCount - startPosition);
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        listener = itemClickListener;
    }

    /**
     * In a grid, each dynamic row spans every column and each other row spans one.
     */
    public void onAttachedToRecyclerView(final RecyclerView recyclerView){
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (DynamicAdapter.this.isDynamicItem(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Dynamic rows are not bound, since their holder wraps the prebuilt View; plain rows are bound
     * by the inner adapter at their inner position.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        boolean isDynamic = isDynamicItem(position);
        if (!isDynamic && innerAdapter != null) {
            int dynamicBefore = countDynamicBefore(position);
            innerAdapter.onBindViewHolder(holder, position - dynamicBefore);
            isDynamic = isDynamicItem(position);
            if (!isDynamic){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            // Read at click time, so it follows moves made since the bind; it is
                            // the outer adapter position, dynamic rows included.
                            int position = holder.getAdapterPosition();
                            listener.onItemClick(v, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * A type with a stored View gets a new BaseViewHolder around that View. Other types are
     * created by the inner adapter, and with no inner adapter the result is null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder viewHolder = null;
        View dynamicView = dynamicViews.get(viewType);
        if (dynamicView != null){
            viewHolder = new BaseViewHolder(dynamicView);
        }else if (innerAdapter != null){
            viewHolder = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // For staggered grids the same full-width rule is set on the layout params when the row is
        // attached.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            boolean isDynamic = isDynamicItem(position);
            if (isDynamic){
                staggeredLayoutParams.setFullSpan(true);
            }
        }
    }
}

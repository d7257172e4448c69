/*
 * Shows a two-level list in which each group row is followed by its children while that group is
 * expanded. groups holds each group's children and expandedStates its open flag. recomputeOffsets
 * derives from them groupOffsets, the row of each group, and childCounts, and every position
 * lookup binary-searches groupOffsets. Clicking a group row flips its flag, rebuilds the offsets
 * and notifies the inserted or removed child rows, while clicking a child reports its indexes to
 * clickListener.
 */
package com.zallerio.recyclerlibrary.adapter.expand;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.callback.ItemChildClickListener;

import com.zallerio.recyclerlibrary.adapter.BaseViewHolder;

import java.util.ArrayList;

public abstract class ExpandAdapter<K, E> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Rows placed before this adapter's rows in the RecyclerView; subtracted from the holder
     * position in the group click handler.
     */
    public int headerOffset;
    public ArrayList<ExpandAdapter.ValueHolder<K, ArrayList<E>>> groups;
    public ArrayList<Boolean> expandedStates;
    public ArrayList<Integer> groupOffsets;
    public ArrayList<Integer> childCounts;
    public abstract BaseViewHolder createGroupHolder(ViewGroup parent);
    public abstract BaseViewHolder createChildHolder(ViewGroup parent);
    public abstract void bindGroupHolder(BaseViewHolder holder, int groupPosition);
    public abstract BaseViewHolder bindChildHolder(BaseViewHolder holder, int groupPosition, int childPosition);
    public void onGroupExpandChanged(BaseViewHolder holder, boolean expand, int groupPosition){}

    public ItemChildClickListener clickListener;

    public static class ValueHolder <K, E>{
        public E value;
    }

    public int getItemCount() {
        // One row per entry of expandedStates, plus the children of each expanded group.
        int count = expandedStates.size();
        for (int i = 0; i < groups.size(); i++){
            ArrayList<E> child = groups.get(i).value;
            if (child != null && expandedStates.get(i)){
                count += child.size();
            }
        }
        return count;
    }

    public int getItemViewType(int position) {
        Integer[] groupOffsetsArray = new Integer[groupOffsets.size()];
        groupOffsets.toArray(groupOffsetsArray);
        int insertIndex = binarySearchGroup(groupOffsetsArray, position);
        int currentOffsetIndex = groupOffsets.get(insertIndex);
        int offset = position - currentOffsetIndex;
        // Only a group row sits exactly on its group's offset, so it is type 0; the rows after it
        // are its children, type 1.
        if (offset > 0){
            return 1;
        }else{
            return 0;
        }
    }

    // Index of the last group whose start offset is not greater than the position
    public static int binarySearchGroup(Integer[] offsets, int position){
        // With offsets {0, 3, 4} and position 2, mid is 1, and 2 < 3 sets high to 1, so low 0 is
        // returned and the row is in group 0. Position 3 returns 1 at once. The offsets must be
        // ascending, which recomputeOffsets gives.
        int low = 0, high = offsets.length;
        while (high - low > 1) {
            int mid = (low + high) >> 1;
            int midVal = offsets[mid];
            if (position > midVal) {
                low = mid;
            } else if (position < midVal) {
                high = mid;
            } else {
                return mid;
            }
        }
        return low;
    }

    /**
     * isExpandState is the state before the click. recomputeOffsets reads expandedStates, so the
     * caller must flip the flag first. The child rows after pos are then reported as removed when
     * the group was open and as inserted when it was closed.
     */
    public final void updateGroupChildren(int pos, int groupPosition, boolean isExpandState){
        ArrayList<E> groupData = getGroupChildren(groupPosition);
        int childCount = (groupData == null) ? 0 : groupData.size();
        int delta = isExpandState ? 0 : childCount;
        childCounts.set(groupPosition, delta);
        recomputeOffsets();
        if (isExpandState) {
            notifyItemRangeRemoved(pos + 1, childCount);
        } else {
            notifyItemRangeInserted(pos + 1, childCount);
        }
    }

    public void onBindViewHolder(BaseViewHolder holder, int position){
        int type = getItemViewType(position);
        final int groupPosition = findGroupIndex(position);
        if (type == 0) {
            bindGroupHolder(holder, groupPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and group are read at click time, so they follow changes made
                    // since the bind.
                    final int adapterPosition = holder.getAdapterPosition() - headerOffset;
                    final int groupPosition = findGroupIndex(adapterPosition);
                    boolean isExpand = expandedStates.get(groupPosition);
                    expandedStates.set(groupPosition, !isExpand);
                    onGroupExpandChanged(holder, !isExpand, groupPosition);
                    updateGroupChildren(adapterPosition, groupPosition, isExpand);
                }
            });
        } else if (type == 1) {
            final int childPosition = getChildIndex(position);
            bindChildHolder(holder, groupPosition, childPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        // groupPosition and childPosition were captured at bind time.
                        clickListener.onItemChildClick(v, groupPosition, childPosition);
                    }
                }
            });
        }
    }

    public final int getChildIndex(int position){
        Integer[] groupOffsetsArray = new Integer[groupOffsets.size()];
        groupOffsets.toArray(groupOffsetsArray);
        int insertIndex = binarySearchGroup(groupOffsetsArray, position);
        // Row 2, in group 0 at offset 0, is child 1.
        return position - groupOffsets.get(insertIndex) - 1;
    }

    public ArrayList<E> getGroupChildren(int groupPosition){
        ExpandAdapter.ValueHolder<K, ArrayList<E>> holder = groups.get(groupPosition);
        return holder.value;
    }

    public final int findGroupIndex(int adapterPosition){
        Integer[] groupOffsetsArray = new Integer[groupOffsets.size()];
        groupOffsets.toArray(groupOffsetsArray);
        int insertIndex = binarySearchGroup(groupOffsetsArray, adapterPosition);
        return insertIndex;
    }

    /**
     * With three groups, where group 0 is open with two children and the rest are closed, the
     * offsets are {0, 3, 4} and childCounts is {2, 0, 0}. expandedStates needs an entry for each
     * group.
     */
    public final void recomputeOffsets() {
        groupOffsets.clear();
        childCounts.clear();
        int offset = 0;
        int num = groups.size();
        for (int grpPos = 0; grpPos < num; grpPos++) {
            boolean isExpand = expandedStates.get(grpPos);
            ArrayList<E> children = groups.get(grpPos).value;
            groupOffsets.add(offset);
            childCounts.add((children != null && isExpand) ? children.size() : 0);
            offset += ((children != null && isExpand) ? children.size() : 0) + 1;
        }
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a group row and type 1 a child row, matching getItemViewType; any other type
        // gets a null holder.
        switch (viewType) {
            case 0:
                return createGroupHolder(parent);
            case 1:
                return createChildHolder(parent);
            default:
                break;
        }
        return null;
    }

    public void setHeaderOffset(int offset){
        headerOffset = offset;
    }

    public void setClickListener(ItemChildClickListener listener){
        clickListener = listener;
    }
}

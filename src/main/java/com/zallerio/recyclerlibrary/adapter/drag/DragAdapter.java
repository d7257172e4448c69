/*
 * Reorders the rows of a DynamicAdapter during a drag. It keeps the dynamic rows, which have their
 * own View, in step with the wrapped adapter's rows. moveItem walks an item to its target one
 * neighbouring position at a time through shiftItem. shiftItem picks one of four cases depending
 * on which of the two positions is dynamic. Dynamic rows move by rewriting the inherited viewTypes
 * and dynamicPositions, and plain rows are swapped in baseAdapter at their inner positions.
 */
package com.zallerio.recyclerlibrary.adapter.drag;

import android.content.Context;

import com.zallerio.recyclerlibrary.adapter.BaseViewAdapter;

public class DragAdapter extends DynamicAdapter{
    /**
     * The same object as the inherited innerAdapter, kept with its BaseViewAdapter type so
     * swapItems can be called on it.
     */
    public BaseViewAdapter baseAdapter;

    public DragAdapter(Context context, BaseViewAdapter adapter){
        super(context, adapter);
        baseAdapter = adapter;
    }

    /**
     * Both positions must be dynamic. This exchanges the view types stored at the two positions;
     * each type keeps its view, so the views change places with their types.
     */
    public final void swapDynamicItems(int adapterPosition, int targetPosition){
        int viewType = viewTypes.get(adapterPosition);
        int toViewType = viewTypes.get(targetPosition);
        viewTypes.put(adapterPosition, toViewType);
        viewTypes.put(targetPosition, viewType);
    }

    /**
     * Moves a dynamic row onto a plain position: its view type is rekeyed from adapterPosition to
     * targetPosition and entry index of dynamicPositions is overwritten. With neighbouring
     * positions, as moveItem passes, dynamicPositions stays ascending.
     */
    public final void pushDynamicItem(int adapterPosition, int targetPosition, int index){
        int viewType = viewTypes.get(adapterPosition);
        int indexOf = viewTypes.indexOfKey(adapterPosition);
        viewTypes.removeAt(indexOf);
        viewTypes.put(targetPosition, viewType);
        dynamicPositions[index] = targetPosition;
    }

    /**
     * The mirror case: the dynamic row at targetPosition steps into adapterPosition, which the
     * plain row leaves.
     */
    public final void pullDynamicItem(int adapterPosition, int targetPosition){
        int dynamicIndex = findDynamicIndex(targetPosition);
        int viewType = viewTypes.get(targetPosition);
        int indexOf = viewTypes.indexOfKey(targetPosition);
        viewTypes.removeAt(indexOf);
        viewTypes.put(adapterPosition, viewType);
        dynamicPositions[dynamicIndex] = adapterPosition;
    }

    /**
     * Moving 2 to 5 runs shiftItem(2,3), (3,4) and (4,5), so each row in between moves one step
     * back.
     */
    public void moveItem(int adapterPosition, int target){
        if (adapterPosition < target) {
            for (int i = adapterPosition; i < target; i++) {
                shiftItem(i, i + 1);
            }
        } else {
            for (int i = adapterPosition; i > target; i--) {
                shiftItem(i, i - 1);
            }
        }
    }

    public final void shiftItem(int adapterPosition, int targetPosition){
        int dynamicIndex = findDynamicIndex(adapterPosition);
        int targetDynamicIndex = findDynamicIndex(targetPosition);
        boolean isDynamicIndex = (-1 != dynamicIndex);
        boolean isTargetDynamicIndex = (-1 != targetDynamicIndex);
        if (isDynamicIndex && isTargetDynamicIndex) {
            swapDynamicItems(adapterPosition, targetPosition);
        } else if (isDynamicIndex) {
            pushDynamicItem(adapterPosition, targetPosition, dynamicIndex);
        } else if (isTargetDynamicIndex) {
            pullDynamicItem(adapterPosition, targetPosition);
        } else {
            // Neither row is dynamic, so both are mapped to inner positions by subtracting the
            // dynamic rows at or before them.
            baseAdapter.swapItems(adapterPosition - countDynamicBefore(adapterPosition)
                , targetPosition - countDynamicBefore(targetPosition));
        }
    }
}

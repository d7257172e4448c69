/*
 * Abstract RecyclerView adapter whose rows come from a public item list; subclasses create and
 * bind holders, while the count and reordering read that list.
 */
package com.zallerio.recyclerlibrary.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Default list data adapter
 */

public abstract class BaseViewAdapter<H extends BaseViewHolder, E> extends RecyclerView.Adapter<H> {

    public ArrayList<E> items;

    @Override
    public abstract H onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(H holder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void swapItems(int fromPosition, int toPosition) {
        // Swaps two entries in place without notifying the adapter, so callers must do that.
        Collections.swap(items, fromPosition, toPosition);
    }
}

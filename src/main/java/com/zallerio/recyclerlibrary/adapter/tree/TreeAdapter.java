package com.zallerio.recyclerlibrary.adapter.tree;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.recyclerlibrary.adapter.BaseViewHolder;

/**
 * Adapter of a tree of nodes; headerCount is the number of header rows in front of it, set by
 * HeaderAdapter.
 */
public abstract class TreeAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {
    public int headerCount;

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public static class Node<E> {
        public E value;
    }
}

/*
 * Header and footer wrapper that ignores the requested footer position: each new footer goes just
 * before the current last footer, or at index 0 when none exist, so the first footer added stays
 * last.
 */
package com.zallerio.recyclerlibrary.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header Footer Adapter
 */

public class RefreshHeaderAdapter extends HeaderAdapter {

    public RefreshHeaderAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }

    @Override
    public void addFooterView(View v, int position) {
        if (position == getFooterCount()) {
            if (position == 0) {
                super.addFooterView(v, 0);
            } else {
                super.addFooterView(v, position - 1);
            }
        } else {
            super.addFooterView(v);
        }
    }

}

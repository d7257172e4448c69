package com.galbevio.kbdao.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The protected constructor limits creation to subclasses, which pass their item view.
 */
public class ItemHomeViewChapter$ViewHoler extends RecyclerView.ViewHolder {
    protected ItemHomeViewChapter$ViewHoler(View itemView) {
        super(itemView);
    }
}

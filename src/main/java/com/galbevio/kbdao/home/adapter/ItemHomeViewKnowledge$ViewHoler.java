package com.galbevio.kbdao.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The protected constructor limits creation to subclasses, which pass their item view.
 */
public class ItemHomeViewKnowledge$ViewHoler extends RecyclerView.ViewHolder {
    protected ItemHomeViewKnowledge$ViewHoler(View itemView) {
        super(itemView);
    }
}

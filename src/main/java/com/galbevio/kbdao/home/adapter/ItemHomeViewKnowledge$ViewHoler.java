package com.galbevio.kbdao.home.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This holder passes no item view, and the protected constructor limits creation to subclasses.
 */
public class ItemHomeViewKnowledge$ViewHoler extends RecyclerView.ViewHolder {
    protected ItemHomeViewKnowledge$ViewHoler() {
        super(null);
    }
}

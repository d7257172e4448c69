package com.galbevio.kbdao.home.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This holder passes no item view, and the protected constructor limits creation to subclasses.
 */
public class ItemHomeViewChapter$ViewHoler extends RecyclerView.ViewHolder {
    protected ItemHomeViewChapter$ViewHoler() {
        super(null);
    }
}

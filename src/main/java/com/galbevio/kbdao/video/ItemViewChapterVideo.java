/*
 * Binds Chapter items in a MultiType RecyclerView list. onCreateViewHolder inflates
 * item_chapter_video, and the holder looks up its tv_content TextView once, so each later
 * onBindViewHolder call only writes the chapter name into that cached view.
 */
package com.galbevio.kbdao.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemViewChapterVideo extends ItemViewBinder<Chapter, ItemViewChapterVideo.ViewHoler> {
    public static class ViewHoler extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }


        /**
         * Runs once from the constructor, so rebinding a recycled row reuses the stored view
         * instead of searching the hierarchy again.
         */
        public final void bindViews(View itemView) {
            contentText = itemView.findViewById(R.id.tv_content);
        }

        public static TextView getContentText(ViewHoler holer) {
            return holer.contentText;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, @NonNull Chapter data) {
        ViewHoler.getContentText(holder).setText(data.getChapterName());

    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own layout params are resolved against it.
        View v = inflater.inflate(R.layout.item_chapter_video, parent, false);
        ViewHoler holer = new ViewHoler(v);
        return holer;
    }
}

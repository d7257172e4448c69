/*
 * Renders a collected chapter as a single text row with its count, and opens that chapter's
 * knowledge screen when tapped.
 */
package com.galbevio.kbdao.mine.collect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.init.ActivityLauncher;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemCollect_Chapter extends ItemViewBinder<Chapter, ItemCollect_Chapter.ViewHoler> {

    @Override
    @NonNull
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                       @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_chapter3,
                viewGroup, false);
        view.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, @NonNull Chapter item) {
        TextView tvTitle = ViewHoler.getTitleView(holer);
        // Shows the name followed by knowledgeCount in full-width parentheses. For example, name
        // Algebra with count 12 gives Algebra（12）.
        tvTitle.setText(item.getChapterName() + "（" + item.knowledgeCount + "）");
        // The listener is replaced on every bind, so a recycled row opens the chapter it currently
        // shows.
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startKnowledgeMode6(holer.itemView.getContext(), item.getChapterId());
            }
        });
    }

    public static class ViewHoler extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            this.bindView(itemView);
        }

        public final void bindView(View view) {
            // The inflated row's root view is used directly as the title. A layout whose root is
            // not a TextView would throw ClassCastException here.
            this.titleView = (TextView)view;
        }

        public static TextView getTitleView(ViewHoler holder) {
            return holder.titleView;
        }

    }
}

/*
 * Binds a Chapter to a single-text row showing its name and total count in full-width brackets,
 * and opens a knowledge quiz for that chapter when the row is tapped.
 */
package com.galbevio.kbdao.mine.wrongtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.tiku.R;

import app.init.ActivityLauncher;
import me.drakeet.multitype.ItemViewBinder;

public class ItemKnowledgeWrong extends ItemViewBinder<Chapter, ItemKnowledgeWrong.ViewHoler> {
    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, final @NonNull Chapter item) {
        // A chapter named "Ch1" with total 12 displays "Ch1（12）".
        holer.textView.setText(item.getChapterName() + "（" + item.getTotalCount() + "）");
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound item's course id, chapter id and planned knowledge ids.
                ActivityLauncher.startKnowledgeQuiz(holer.itemView.getContext(),
                        item.getCourseId(), item.getChapterId(), item.getPlanedKnowledgeIds());
            }
        });
    }

    public static class ViewHoler extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindView(itemView);
        }

        public final void bindView(View itemView) {
            // The inflated root itself must be a TextView, because item_chapter3's root is cast
            // directly, with no child lookup.
            this.textView = (TextView) itemView;
        }
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_chapter3, parent, false);
        // The background is set in code at creation, overriding whatever the layout declares.
        inflate.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(inflate);
    }
}

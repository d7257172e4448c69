/*
 * Binds a PaperOverview to a single-text row showing the paper name and its count. Tapping the row
 * starts quick study of that paper, passing true. It reuses the row layout and background of the
 * chapter binder.
 */
package com.galbevio.kbdao.mine.wrongtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;

import app.init.ActivityLauncher;
import me.drakeet.multitype.ItemViewBinder;

public class ItemPaperWrong extends ItemViewBinder<PaperOverview, ItemPaperWrong.ViewHoler> {
    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, final @NonNull PaperOverview item) {
        // A paperName of "Mock A" with count 3 shows "Mock A（3）".
        holer.textView.setText(item.paperName + "（" + item.count + "）");
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startPaperStudyQuick(holer.itemView.getContext(), item.paperId, true);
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
            // Casts the row root straight to TextView, so the layout's root view must be one.
            this.textView = (TextView) itemView;
        }
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to parent; RecyclerView attaches the row itself.
        View inflate = inflater.inflate(R.layout.item_chapter3, parent, false);
        inflate.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(inflate);
    }
}

/*
 * Renders a collected paper as one text row with its question count, reusing the chapter row
 * layout, and opens the paper when tapped.
 */
package com.galbevio.kbdao.mine.collect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.init.ActivityLauncher;

import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemCollect_Paper extends ItemViewBinder<PaperOverview, ItemCollect_Paper.ViewHoler> {

    @Override
    @NonNull
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                       @NonNull ViewGroup viewGroup) {
        final View view = layoutInflater.inflate(R.layout.item_chapter3,
                viewGroup, false);
        // Same row layout and background as the chapter binder, so paper and chapter rows look
        // alike.
        view.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, @NonNull PaperOverview item) {
        TextView tvTitle = ViewHoler.getTitleView(holer);
        // For example, paperName Mock 1 with count 20 gives Mock 1（20道）. The suffix after the
        // number is fixed text.
        tvTitle.setText(item.paperName + "（" + item.count + "道）");
        // Set on every bind so a recycled row opens the paper it currently shows.
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开套卷
                ActivityLauncher.startPaperMode6(holer.itemView.getContext(), item.paperId);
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
            // The item_chapter3 root is used as the title itself, so that layout's root must be a
            // TextView or this cast throws.
            this.titleView = (TextView)view;
        }

        public static TextView getTitleView(ViewHoler holder) {
            return holder.titleView;
        }
    }
}

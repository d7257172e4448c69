/*
 * Binds Chapter items in a multitype RecyclerView list as single text rows showing the chapter
 * name with its shown and total card counts, and passes row taps to an optional click listener.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemFastcardOverview extends ItemViewBinder<Chapter, ItemFastcardOverview.ViewHoler> {
    public interface ItemClickListener {
        void onItemClick(Chapter chapter);
    }
    public ItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The holder casts the inflated root to a TextView, so item_chapter1 must have a TextView
        // as its root view.
        View view = inflater.inflate(R.layout.item_chapter1, parent, false);
        view.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, @NonNull  Chapter chapter) {
        // For a chapter named Unit 1 with 3 cards shown and 10 in total, the row reads Unit
        // 1（3/10）, using full-width brackets.
        ViewHoler.getTitleView(holder).setText(chapter.getChapterName()+"（"+chapter.getMemoryCardShowCount()+"/"+chapter.getTotalCount()+"）");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still applies; with
                // none set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(chapter);
                }
            }
        });
    }


    public static class ViewHoler extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ViewHoler(@NonNull View view){
            super(view);
            bindTitleView(view);

        }

        public final void bindTitleView(View view) {
            titleView = (TextView) view;
        }

        public static TextView getTitleView(ViewHoler holer){
            return holer.titleView;
        }
    }
    public void setItemClickListener(ItemClickListener onItemClickListener){
        this.itemClickListener=onItemClickListener;
    }
}

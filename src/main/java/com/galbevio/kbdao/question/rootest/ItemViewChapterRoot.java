/*
 * Binds Chapter items to single-TextView rows for a MultiTypeAdapter list. Each row shows the
 * chapter name followed by its answered and total counts. A row click is forwarded to an
 * OnItemClickListener, if one was set through setOnItemClickListener.
 */
package com.galbevio.kbdao.question.rootest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemViewChapterRoot extends ItemViewBinder<Chapter, ItemViewChapterRoot.ViewHoler> {


    public OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, @NonNull Chapter item) {

         // For name "Unit 1", done 3 and total 10, the row reads "Unit 1（答题3/10）".
         holder.getTitleView().setText(item.getChapterName() + "（答题" + item.getDoneCount() + "/" + item.getTotalCount() + "）");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Binding works without a listener; clicks are ignored until
                // setOnItemClickListener has been called.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_chapter1, parent, false);
        // The background is set in code on every row created, on top of whatever the layout
        // declares.
        view.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(view);
    }






    // 条目点击回调接口
    public interface OnItemClickListener {
        void onItemClick(Chapter chapter);
    }

    // 设置条目点击监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // ItemViewHolder to hold references to the views for each item
    public static class ViewHoler extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public final void initView(View itemView) {
            // The row layout's root must be a TextView, since the whole item view is cast to one.
            titleView = (TextView) itemView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

}

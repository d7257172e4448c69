/*
 * Renders a collected video as a row that shows the knowledge name and the collection time.
 * Tapping it opens the knowledge detail screen for that item.
 */
package com.galbevio.kbdao.mine.collect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.init.ActivityLauncher;

import com.galbevio.kbdao.data.model.Collect;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemCollect_Video extends ItemViewBinder<Collect, ItemCollect_Video.ViewHoler> {

    @Override
    @NonNull
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                       @NonNull ViewGroup viewGroup) {
        final View view = layoutInflater.inflate(R.layout.item_collect_video,
                viewGroup, false);
        view.setBackgroundResource(R.drawable.shape_background_1);
        return new ViewHoler(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, @NonNull Collect item) {
        TextView tvState = ViewHoler.getStateView(holer);
        // tv_state carries the knowledge name and tv_title carries createTime, whatever the field
        // names suggest.
        tvState.setText(item.knowledgeName);

        TextView tvTitle = ViewHoler.getTitleView(holer);
        tvTitle.setText(item.createTime);

        // Set on every bind so a recycled row opens the entry it currently shows. The course and
        // chapter ids are passed along with the knowledge id, and the last argument is a fixed 1.
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开视频详细页
                ActivityLauncher.openKnowledgeDetail(holer.itemView.getContext(), item.knowledgeId,
                        item.courseId, item.chapterId, 1);
            }
        });

    }

    public static class ViewHoler extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView stateView;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            this.bindViews(itemView);
        }

        /**
         * The title and state views are found by id, so the layout must contain tv_title and
         * tv_state or the setText calls in onBindViewHolder fail on null.
         */
        public final void bindViews(View view) {
            this.titleView = (TextView)view.findViewById(R.id.tv_title);
            this.stateView = (TextView)view.findViewById(R.id.tv_state);

            RelativeLayout videoLayout = (RelativeLayout)view.findViewById(R.id.rv_video);

            ImageView videoImage = (ImageView)view.findViewById(R.id.iv_video);

            TextView videoText = (TextView)view.findViewById(R.id.tv_video);
        }

        public static TextView getStateView(ViewHoler holder) {
            return holder.stateView;
        }
        public static TextView getTitleView(ViewHoler holder) {
            return holder.titleView;
        }
    }
}

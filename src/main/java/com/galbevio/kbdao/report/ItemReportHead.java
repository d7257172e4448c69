/*
 * Renders the summary header row of the report list: it inflates item_report_head, and each bind
 * writes two scores from a ScoreSupplement into the holder's content1 and content2 text views. The
 * holder resolves every child view once in its constructor, so binding does no view lookups.
 */
package com.galbevio.kbdao.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ScoreSupplement;

import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemReportHead extends ItemViewBinder<ScoreSupplement, ItemReportHead.ViewHoler> {
    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, @NonNull ScoreSupplement s) {
        // String.format without a Locale uses the device's default format locale, so the decimal
        // separator can vary; two decimals are kept, e.g. 3.456 becomes "3.46分".
        holer.content1.setText(String.format("%.2f", s.todaySupplyScore) + "分");
        holer.content2.setText(String.format("%.2f", s.supplementedScore) + "分");
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View root = inflater.inflate(R.layout.item_report_head, viewGroup, false);
        return new ViewHoler(root);
    }

    /**
     * Caches the row's child views; of these, onBindViewHolder only writes content1 and content2.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder{

        private ConstraintLayout scoreLayout;
        private TextView title1;
        private TextView content1;
        private ImageView divider;
        private TextView title2;
        private TextView content2;
        private TextView hint;
        private ImageView categoryIcon;
        private TextView categoryText;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            scoreLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_score);
            title1 = (TextView) itemView.findViewById(R.id.tv_title1);
            content1 = (TextView) itemView.findViewById(R.id.tv_content1);
            divider = (ImageView) itemView.findViewById(R.id.iv_divider);
            title2 = (TextView) itemView.findViewById(R.id.tv_title2);
            content2 = (TextView) itemView.findViewById(R.id.tv_content2);
            hint = (TextView) itemView.findViewById(R.id.tv_hint);
            categoryIcon = (ImageView) itemView.findViewById(R.id.iv_choose_point_category);
            categoryText = (TextView) itemView.findViewById(R.id.tv_choose_point_category);
        }
    }
}

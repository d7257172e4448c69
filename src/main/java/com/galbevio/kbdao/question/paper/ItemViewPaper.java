/*
 * Binds each PaperOverview to a row with a title, a last-score line and one action button. The
 * button's label, colours and click handler depend on whether the member already has a score.
 * Concrete subclasses decide what starting an exam and viewing a report do.
 */
package com.galbevio.kbdao.question.paper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ItemViewPaper extends ItemViewBinder<PaperOverview, ItemViewPaper.ViewHoler> {

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, @NonNull PaperOverview paper) {
        holder.titleView.setText(paper.paperName);
        // A null memberScore means no score is recorded, so the row offers to start the exam.
        // Otherwise the score is printed after the label with a points suffix, for example 85, and
        // the row offers the report.
        if (paper.memberScore == null) {
            holder.contentView.setText("上次得分 — —");
            holder.actionView.setText("开始考试");
            holder.actionView.setTextColor(holder.itemView.getContext().getColor(R.color.white));
            holder.actionView.setBackgroundResource(R.drawable.bg_1234_large_noside_high3);
            // Both branches set text, colour, background and listener, so a recycled holder never
            // keeps the previous paper's button state.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartExam(paper);
                }
            });

        } else {
            holder.contentView.setText("上次得分 " + paper.memberScore + "分");
            holder.actionView.setText("查看报告");
            holder.actionView.setTextColor(holder.itemView.getContext().getColor(R.color.main_color));
            holder.actionView.setBackgroundResource(R.drawable.bg_1234_large_noside_high2);
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewReport(paper);
                }
            });
        }


    }

    /**
     * Called with the bound paper when that paper has no score yet.
     */
    public abstract void onStartExam(PaperOverview paper);

    /**
     * Called with the bound paper when a score exists.
     */
    public abstract void onViewReport(PaperOverview paper);

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_paper_overview, parent, false);
        return new ViewHoler(view);
    }

    /**
     * Caches the three views, looked up once per inflated row.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {
        TextView titleView, contentView, actionView;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);

        }

        private void bindViews(View view) {
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            actionView = view.findViewById(R.id.tv_to);
        }
    }
}

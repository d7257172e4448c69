/*
 * Shows score quick filters in a RecyclerView where each row has three TextViews with the same
 * score-plus-suffix text: a tappable quick view, a selected view and a greyed unselected view, one
 * visible at a time. selectedPosition holds the single selected row, or -1. Taps switch the views,
 * log an analytics event with the score, update the bean's check flag and report through
 * FilterActionListener. Binding rebuilds the view state from selectedPosition, allChecked and the
 * bean's grey flag, and writes the check flag back onto each bean.
 */
package com.galbevio.kbdao.work.knowledeg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeFiltersBean;
import com.nirvana.tools.core.ComponentSdkCore;
import com.umeng.analytics.MobclickAgent;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanFilterAdapter extends RecyclerView.Adapter<PlanFilterAdapter.FilterViewHolder> {
    public Context context;
    public List<KnowledgeFiltersBean.ScoreListItem> filters = new ArrayList<>();
    public String suffix;
    /**
     * When true, every row that is not the selected one binds in the selected state; nothing in
     * this class sets it.
     */
    public boolean allChecked;
    public FilterActionListener listener;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public PlanFilterAdapter(Context context, List<KnowledgeFiltersBean.ScoreListItem> list, String suffix) {
        new ArrayList<>();
        this.context = context;
        this.filters = list;
        this.suffix = suffix;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setTags(List<String> tag) {
    }

    public void setQuery(String str) {

    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_plan_filters, null);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.quickView.setText(filters.get(position).getScore() + suffix);
        holder.selectedView.setText(filters.get(position).getScore() + suffix);
        holder.unselectedView.setText(filters.get(position).getScore() + suffix);
        holder.quickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event names end with the score, so each score value is counted
                // separately.
                MobclickAgent.onEvent(ComponentSdkCore.getApplicationContext(), "kbd_check_quick_score_" + filters.get(position).getScore());
                JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent("kbd_check_quick_score_" + filters.get(position).getScore(), null);
                // act 1 marks a selection; only this row's views change, and other rows keep their
                // look until rebound.
                listener.onFilterToggled(holder.itemView, position, filters.get(position), 1);
                filters.get(position).setCheck(true);
                holder.quickView.setVisibility(View.GONE);
                holder.unselectedView.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);
                selectedPosition = position;
            }
        });
        holder.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent("kbd_uncheck_quick_score_" + filters.get(position).getScore(), null);
                // act 2 marks a deselection and clears selectedPosition.
                listener.onFilterToggled(holder.itemView, position, filters.get(position), 2);
                filters.get(position).setCheck(false);
                holder.quickView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
                holder.unselectedView.setVisibility(View.GONE);
                selectedPosition = -1;
                LogUtil.log("取消勾选（全部勾选的 - 当前快捷的集合）");
            }
        });
        //记录点击的哪个
        if (position == selectedPosition) {
            filters.get(position).setCheck(true);
            holder.quickView.setVisibility(View.GONE);
            holder.unselectedView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.VISIBLE);
            listener.onPositionChanged(position);
        } else {
            // Rows other than the selected one follow allChecked, and their bean's check flag is
            // overwritten to match. With selectedPosition 2 and allChecked false, row 2 binds as
            // selected and rows 0, 1 and 3 bind as quick with check false.
            if (isAllChecked()) {
                holder.quickView.setVisibility(View.GONE);
                holder.unselectedView.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);
                filters.get(position).setCheck(true);
            } else {
                holder.quickView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
                holder.unselectedView.setVisibility(View.GONE);
                filters.get(position).setCheck(false);
            }
        }
        // A grey item ends up showing the unselected view, but its check flag keeps the value set
        // above.
        if (filters.get(position).isGrey()) {
            holder.quickView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);
            holder.unselectedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView quickView, selectedView, unselectedView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            quickView = itemView.findViewById(R.id.plan_filter);
            selectedView = itemView.findViewById(R.id.plan_filter_sel);
            unselectedView = itemView.findViewById(R.id.plan_filter_no);
        }
    }

    public void setListener(FilterActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; the host must refresh the list for rows to redraw.
     */
    public void setSelectedPositionValue(int pos) {
        selectedPosition = pos;
    }

    public interface FilterActionListener {
        /**
         * act is 1 for a selection and 2 for a deselection.
         */
        void onFilterToggled(View view, int position, KnowledgeFiltersBean.ScoreListItem scoreListItem, int act);

        void onPositionChanged(int position);
    }
}

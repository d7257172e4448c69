/*
 * Shows study-plan entries with their learning progress in a RecyclerView. Only rows whose typeId
 * is 2 show content; all others hide the entry block and drop their click handlers. There is no
 * constructor, so plans, context, chapterIds and listener are assigned directly before use:
 * binding logs chapterIds and a title click calls listener. A title click reports the row back
 * through KnowledgeItemActionListener with type 0.
 */
package com.galbevio.kbdao.work.knowledeg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.home.bean.MyPlanBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeDetailActivity;

import app.common.LogUtil;

import java.util.List;

public class KnowledgeListAdapter2 extends RecyclerView.Adapter<KnowledgeListAdapter2.KnowledgeListItemHolder> {
    public List<MyPlanBean> plans;
    public Context context;
    //显示的类型
    public int displayType;
    /**
     * Read only for logging in onBindViewHolder, but it must not be null there.
     */
    public List<String> chapterIds;
    /**
     * Passed unchanged to onItemClick.
     */
    public List<String> checkedIds;
    public KnowledgeItemActionListener listener;

    @Override
    public void onBindViewHolder(KnowledgeListItemHolder holder, int position) {
        MyPlanBean myPlanBean = plans.get(position);
        if (myPlanBean.getTypeId()==2){
            holder.chapterView.setVisibility(View.VISIBLE);

            if (myPlanBean.getKnowledgeName() != null) {
                // The title joins the adapter position, two dots, the sequence number and the name
                // with no gap: position 4, seqNo 3 and name Fractions give P4..3Fractions.
                holder.chapterTitleView.setText("P" + position + ".." + myPlanBean.getCurrentSeqNo() + myPlanBean.getKnowledgeName());
            }
            LogUtil.log(displayType + ":adapter--->>>>>>" + chapterIds.toString());

            if (myPlanBean.getVideoDuration() != null) {
                // The raw duration value is shown after the label, without formatting.
                holder.timeView.setText("时长：" + myPlanBean.getVideoDuration());
            }
            if (myPlanBean.getTagName() != null) {
                holder.tagNameView.setText(myPlanBean.getTagName());
            }
            // Any non-null score is shown, including 0.
            if (myPlanBean.getKnowledgeScore() != null) {
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.scoreView.setText(myPlanBean.getKnowledgeScore() + "分");
            } else {
                holder.scoreView.setVisibility(View.GONE);
            }
            // The text and the bar both show learnedVideoDuration.
            if (myPlanBean.getLearnedVideoDuration() != null) {
                // intValue drops any fraction for the bar: a value of 42.7 reads 42.7% in the text
                // but sets the bar to 42.
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.progressText.setText(myPlanBean.getLearnedVideoDuration() + "%");
                holder.progressBar.setProgress(myPlanBean.getLearnedVideoDuration().intValue());
            } else {
                holder.progressLayout.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = holder.getLayoutPosition();
                    Intent intent = new Intent(context, KnowledgeDetailActivity.class);
                }
            });

            // The position is the one captured at bind time, so it goes stale if items move
            // without this row being rebound; type is fixed at 0.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, checkedIds, myPlanBean, 0);
                }
            });
        } else {
            // Reused holders from typeId 2 rows would otherwise keep their click handlers on this
            // row.
            holder.chapterView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.titleView.setOnClickListener(null);
        }
    }

    @Override
    public KnowledgeListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge_list, parent, false);
        return new KnowledgeListItemHolder(view);

    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class KnowledgeListItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout chapterView;
        public TextView chapterTitleView;
        public TextView timeView;
        public TextView scoreView;
        public TextView tagNameView;
        public ProgressBar progressBar;
        public TextView progressText;
        public LinearLayout progressLayout;

        public KnowledgeListItemHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.title);
            chapterView = convertView.findViewById(R.id.chapt_view);
            chapterTitleView = convertView.findViewById(R.id.chapter_title);
            timeView = (TextView) convertView.findViewById(R.id.time);
            scoreView = convertView.findViewById(R.id.score);
            tagNameView = convertView.findViewById(R.id.tag_name);
            progressBar = convertView.findViewById(R.id.videobaifenbibar);
            progressText = convertView.findViewById(R.id.videobaifenbi);
            ProgressBar questionBar = convertView.findViewById(R.id.doquestbar);
            TextView questionText = convertView.findViewById(R.id.doquest);
            ImageView chapterCheckView = convertView.findViewById(R.id.check_chapters);
            ImageView itemCheckView = convertView.findViewById(R.id.check_item);
            progressLayout = convertView.findViewById(R.id.progress);
            LinearLayout titleLayout = convertView.findViewById(R.id.ll_title);
        }
    }

    public interface KnowledgeItemActionListener {
        /**
         * type is always 0 from this adapter.
         */
        void onItemClick(int position, List<String> checkedIds, MyPlanBean planBean, int type);
    }
}

/*
 * Binds each Knowledge to a collapsible card: a title row with sequence number, name and pending
 * score, and a content area with score rows for practice, chapter test and review, each with an
 * "进入" button that starts the matching screen through ActivityLauncher. Collapse state lives in
 * expandedIds on the binder, keyed by knowledgeId, so it outlives view-holder recycling and every
 * bind re-applies it. onBindViewHolder sets the title and the toggle, then bindScoreItems hides
 * all score rows and reveals only those whose itemName appears in the item's list.
 */
package com.galbevio.kbdao.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.init.ActivityLauncher;

import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.tiku.R;
import com.lib.videoplayer.kbd.AnimationUtils;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.List;

public class ItemViewKnowledge extends ItemViewBinder<Knowledge, ItemViewKnowledge.ViewHoler> {

    /**
     * Holds the knowledgeIds whose content is collapsed: an id in the list is shown GONE with the
     * right arrow, an absent id is shown expanded. A click adds an id only when it is absent, so
     * no id is stored twice. The list belongs to this binder instance and is shared by every row
     * it binds.
     */
    private List<Integer> expandedIds = new ArrayList<>();
    @Override
    public void onBindViewHolder(@NonNull ViewHoler holer, @NonNull Knowledge knowledge) {
        // For seqNo 3, name "函数" and toBeSupplyScore 1.5 the title reads "3. 函数（1.50分）", with
        // full-width parentheses.
        holer.titleView.setText(knowledge.seqNo + ". " + knowledge.knowledgeName +"（"+String.format("%.2f", knowledge.toBeSupplyScore)+"分）");
        // Re-applies the stored state without animation, since a recycled holder may still show
        // the previous item's state.
        if (!expandedIds.contains(knowledge.knowledgeId)) {
            holer.contentLayout.setVisibility(View.VISIBLE);
            holer.arrowView.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
        } else {
            holer.contentLayout.setVisibility(View.GONE);
            holer.arrowView.setImageResource(R.drawable.baseline_keyboard_arrow_right_24);
        }
        // A new listener is set on every bind and captures this bind's knowledge, so a recycled
        // holder toggles the id of the item it now shows.
        holer.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandedIds.contains(knowledge.knowledgeId)) {
                    // The Integer cast selects remove(Object), removing the id value rather than
                    // the element at that index.
                    expandedIds.remove((Integer) knowledge.knowledgeId);
                    AnimationUtils.expandView( holer.contentLayout);
                    holer.arrowView.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
                } else {
                    expandedIds.add(knowledge.knowledgeId);
                    holer.contentLayout.setVisibility(View.VISIBLE);
                    AnimationUtils.collapseView(holer.contentLayout);
                    holer.arrowView.setImageResource(R.drawable.baseline_keyboard_arrow_right_24);
                }
            }
        });
        // Without a list, every score row is hidden by this bind.
        bindScoreItems(holer, knowledge);
    }

    /**
     * Resets all score rows to GONE first because holders are recycled and a row shown for an
     * earlier item would otherwise stay visible. Rows are matched by exact itemName; names not
     * handled below are ignored and the 考点视频 entry is skipped, so layout1 and iv1 stay hidden. If
     * two entries share a name, the later one overwrites that row's texts and click target.
     */
    private void bindScoreItems(@NonNull ViewHoler holder, @NonNull Knowledge knowledge) {
        //初始隐藏
        holder.layout1.setVisibility(View.GONE);
        holder.iv1.setVisibility(View.GONE);
        holder.layout2.setVisibility(View.GONE);
        holder.iv2.setVisibility(View.GONE);
        holder.layout3.setVisibility(View.GONE);
        holder.iv3.setVisibility(View.GONE);
        holder.layout4.setVisibility(View.GONE);
        for (int i = 0; null != knowledge.toBeSupplyItemScoreLists && i < knowledge.toBeSupplyItemScoreLists.size(); i++) {
            Knowledge.ToBeSupplyItemScoreList toBeSupplyItemScoreList = knowledge.toBeSupplyItemScoreLists.get(i);
            if ("考点视频".equals(toBeSupplyItemScoreList.itemName)) {
                //考点视频不显示
            } else if ("母题练习".equals(toBeSupplyItemScoreList.itemName)) {
                holder.layout2.setVisibility(View.VISIBLE);
                holder.iv2.setVisibility(View.VISIBLE);
                holder.rootTestTotalScore.setText(toBeSupplyItemScoreList.toBeSupplyCount);
                // Formatted to two decimals with the default locale, e.g. 2.0 shows as "2.00".
                holder.rootTestHaveScore.setText(String.format("%.2f", toBeSupplyItemScoreList.toBeSupplyScore));
                {
                    //进入
                    holder.rootTestMakeupScore.setBackgroundResource(R.drawable.shape_textview_background_2);
                    // Context.getColor(int) requires API level 23 or higher.
                    holder.rootTestMakeupScore.setTextColor(holder.itemView.getContext().getColor(R.color.warn));
                    holder.rootTestMakeupScore.setText("进入");
                    // The listener is replaced on each bind and captures this bind's knowledge, so
                    // it launches for the item currently shown.
                    holder.rootTestMakeupScore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            {
                                // Passes course, chapter and knowledge ids unchanged to the mode-3
                                // launcher.
                                ActivityLauncher.startKnowledgeMode3(holder.itemView.getContext(), knowledge.courseId, knowledge.chapterId, knowledge.knowledgeId);
                            }
                        }
                    });
                }
            } else if ("章节测".equals(toBeSupplyItemScoreList.itemName) || "章测试".equals(toBeSupplyItemScoreList.itemName)) {
                // Both spellings fill the same row, and the row title shows whichever name the
                // data carries.
                holder.chapterTitle.setText(toBeSupplyItemScoreList.itemName);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.iv3.setVisibility(View.VISIBLE);
                holder.chapterTotalScore.setText(toBeSupplyItemScoreList.toBeSupplyCount);
                holder.chapterHaveScore.setText(String.format("%.2f", toBeSupplyItemScoreList.toBeSupplyScore));
                {
                    holder.chapterMakeupScore.setBackgroundResource(R.drawable.shape_textview_background_2);
                    holder.chapterMakeupScore.setTextColor(holder.itemView.getContext().getColor(R.color.warn));
                    holder.chapterMakeupScore.setText("进入");
                    holder.chapterMakeupScore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same ids as the practice row, but sent to the mode-4 launcher.
                            ActivityLauncher.startKnowledgeMode4(holder.itemView.getContext(), knowledge.courseId, knowledge.chapterId, knowledge.knowledgeId);
                        }
                    });
                }

            } else if ("复习回顾".equals(toBeSupplyItemScoreList.itemName)) {
                // The review row has no matching divider image, so only layout4 is made visible.
                holder.layout4.setVisibility(View.VISIBLE);
                holder.fastMemoryTotalScore.setText(toBeSupplyItemScoreList.toBeSupplyCount);
                holder.fastMemoryHaveScore.setText(String.format("%.2f", toBeSupplyItemScoreList.toBeSupplyScore));
                {
                    //进入
                    holder.fastMemoryMakeupScope.setBackgroundResource(R.drawable.shape_textview_background_2);
                    holder.fastMemoryMakeupScope.setTextColor(holder.itemView.getContext().getColor(R.color.warn));
                    holder.fastMemoryMakeupScope.setText("进入");
                    holder.fastMemoryMakeupScope.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the other launchers this one takes int ids, so courseId and
                            // chapterId are parsed here; Integer.parseInt throws
                            // NumberFormatException at click time if either is null or not a
                            // decimal integer.
                            ActivityLauncher.openFastmemoryChapter(holder.itemView.getContext(), Integer.parseInt(knowledge.courseId), Integer.parseInt(knowledge.chapterId), knowledge.knowledgeId);
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View root = inflater.inflate(R.layout.item_concern_knowledge, viewGroup, false);
        return new ViewHoler(root);
    }

    /**
     * Resolves every child view of item_concern_knowledge once, so binds only set text, visibility
     * and listeners.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {

        private RelativeLayout titleLayout;
        private ImageView arrowView;
        private RelativeLayout contentLayout;
        private TextView titleView;

        private LinearLayout layout1;
        private LinearLayout layout2;
        private LinearLayout layout3;
        private LinearLayout layout4;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;

        private TextView videoTotalScore;
        private TextView videoHaveScore;
        private TextView videoMissScore;
        private TextView videoMakeupScore;

        private TextView rootTestTotalScore;
        private TextView rootTestHaveScore;
        private TextView rootTestMissScore;
        private TextView rootTestMakeupScore;

        private TextView chapterTitle;
        private TextView chapterTotalScore;
        private TextView chapterHaveScore;
        private TextView chapterMissScore;
        private TextView chapterMakeupScore;

        private TextView fastMemoryTotalScore;
        private TextView fastMemoryMakeupScope;
        private TextView fastMemoryHaveScore;


        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * findViewById returns null for an id absent from the inflated layout, and that would
         * surface later as a NullPointerException when a bind touches the field.
         */
        private void bindViews(View root) {
            titleLayout = (RelativeLayout) root.findViewById(R.id.rl_title);
            arrowView = (ImageView) root.findViewById(R.id.iv_arrow);
            contentLayout = (RelativeLayout) root.findViewById(R.id.rl_content);


            layout1 = (LinearLayout) root.findViewById(R.id.ll_1);
            layout2 = (LinearLayout) root.findViewById(R.id.ll_2);
            layout3 = (LinearLayout) root.findViewById(R.id.ll_3);
            layout4 = (LinearLayout) root.findViewById(R.id.ll_4);
            iv1 = (ImageView) root.findViewById(R.id.iv1);
            iv2 = (ImageView) root.findViewById(R.id.iv2);
            iv3 = (ImageView) root.findViewById(R.id.iv3);
            videoTotalScore = (TextView) root.findViewById(R.id.video_total_score);
            videoHaveScore = (TextView) root.findViewById(R.id.video_have_score);
            videoMissScore = (TextView) root.findViewById(R.id.video_miss_score);
            videoMakeupScore = (TextView) root.findViewById(R.id.video_makeup_score);
            rootTestTotalScore = (TextView) root.findViewById(R.id.tv_roottest_total_score);
            rootTestHaveScore = (TextView) root.findViewById(R.id.tv_roottest_have_score);
            rootTestMissScore = (TextView) root.findViewById(R.id.tv_roottest_miss_score);
            rootTestMakeupScore = (TextView) root.findViewById(R.id.tv_roottest_makeup_score);

            chapterTitle = (TextView) root.findViewById(R.id.tv_chapter_title);
            chapterTotalScore = (TextView) root.findViewById(R.id.tv_chapter_total_score);
            chapterHaveScore = (TextView) root.findViewById(R.id.tv_chapter_have_score);
            chapterMissScore = (TextView) root.findViewById(R.id.tv_chapter_miss_score);
            chapterMakeupScore = (TextView) root.findViewById(R.id.tv_chapter_makeup_score);
            fastMemoryTotalScore = (TextView) root.findViewById(R.id.tv_fastmemory_total_score);
            fastMemoryMakeupScope = (TextView) root.findViewById(R.id.tv_fastmemory_makeup_scope);
            fastMemoryHaveScore = (TextView) root.findViewById(R.id.tv_fastmemory_have_score);
            titleView = (TextView) root.findViewById(R.id.tv_title);
        }
    }
}

/*
 * Lists study-plan entries in a RecyclerView and lets the user select knowledge points and whole
 * chapters. Rows with typeId 1 or 2 show one knowledge entry, and the first such row bound for a
 * chapter also shows that chapter's header; chapterIds and chapterNames record these headers as
 * rows bind. checkedIds marks entries already fully selected, which ignore clicks, while
 * partialIds holds entries picked here. Item and chapter clicks flip flags on the MyPlanBean,
 * update partialIds and report through KnowledgeSelectListener, and the host pushes its state back
 * with updateData.
 */
package com.galbevio.kbdao.work.knowledeg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.home.bean.MyPlanBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.bean.AddKnowledgeBean;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeChapterNameBean;

import app.common.LogUtil;
import app.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeListAdapter extends RecyclerView.Adapter<KnowledgeListAdapter.KnowledgeItemViewHolder> {
    public List<MyPlanBean> plans;
    public Context context;
    //显示的类型
    public int displayType;
    /**
     * Chapters whose header row has already been claimed; a row whose chapter is listed here hides
     * its header.
     */
    public List<String> chapterIds = new ArrayList<>();
    /**
     * Id and name of each chapter added to chapterIds, in the order their headers were first
     * bound.
     */
    public List<KnowledgeChapterNameBean> chapterNames = new ArrayList<>();
    /**
     * Knowledge ids already fully selected: their rows show ic_al_sel and ignore clicks, and a
     * chapter whose ids are all here ignores its header click.
     */
    public List<String> checkedIds = new ArrayList<>();
    /**
     * Knowledge ids picked in this list; they show ic_sele and are added or removed by item
     * clicks.
     */
    public List<String> partialIds = new ArrayList<>();
    public KnowledgeSelectListener listener;
    /**
     * Only stored by updateData and passed back to the listener; nothing here counts with it.
     */
    public int selectedCount = 0;
    /**
     * Passed to onDataChanged as is; this class never adds to it.
     */
    public List<AddKnowledgeBean> addedKnowledge = new ArrayList<>();

    public KnowledgeListAdapter(Context context, List<MyPlanBean> planBeans, int createType) {
        this.context = context;
        this.plans = planBeans;
        this.displayType = createType;

    }

    /**
     * Replaces the list references rather than copying into them, so later binds and clicks mutate
     * the host's own lists. It does not notify, so the host must refresh the list to redraw with
     * the new state.
     */
    public void updateData(List<String> chapterIds, List<KnowledgeChapterNameBean> chapterNames, List<String> checkedIds, List<String> partialIds, int selectedCount) {
        this.chapterIds = chapterIds;
        this.chapterNames = chapterNames;
        this.checkedIds = checkedIds;
        this.partialIds = partialIds;
        this.selectedCount = selectedCount;

    }

    @Override
    public void onBindViewHolder(KnowledgeItemViewHolder holder, int position) {
        MyPlanBean myPlanBean = plans.get(position);
        // Holders are not reused, so hiding a missing tag, score or count on one row never carries
        // over to another row that does have them.
        holder.setIsRecyclable(false);
        // Other type ids get no binding, so their rows keep the inflated layout untouched.
        if (myPlanBean.getTypeId() == 1 || myPlanBean.getTypeId() == 2) {
            holder.chapterView.setVisibility(View.VISIBLE);

            // displayType 3 hides the chapter check box and shows the name in title2View instead
            // of titleView.
            if (myPlanBean.isShowTitle()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                if (displayType != 3) {
                    holder.chapterCheckView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(myPlanBean.getChapterName());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.chapterCheckView.setVisibility(View.GONE);
                    holder.title2View.setText(myPlanBean.getChapterName());
                    holder.title2View.setVisibility(View.VISIBLE);
                }
            } else {
                // The first row of a chapter to be bound claims the header: it records the chapter
                // and sets showTitle so rebinding keeps the header, while later rows of that
                // chapter hide theirs. For rows 0, 1 and 2 of chapter A bound in order, row 0
                // shows the header; if row 2 were bound first, it would take the header instead.
                if (!chapterIds.contains(myPlanBean.getChapterId()) && !myPlanBean.isShowTitle()) {

                    KnowledgeChapterNameBean nameBean = new KnowledgeChapterNameBean();
                    nameBean.setChapterId(myPlanBean.getChapterId());
                    nameBean.setChapterName(myPlanBean.getChapterName());
                    chapterNames.add(nameBean);

                    chapterIds.add(myPlanBean.getChapterId() + "");
                    myPlanBean.setShowTitle(true);
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    if (displayType != 3) {
                        holder.chapterCheckView.setVisibility(View.VISIBLE);

                        holder.titleView.setText(myPlanBean.getChapterName());
                        holder.titleView.setVisibility(View.VISIBLE);
                    } else {
                        holder.chapterCheckView.setVisibility(View.GONE);
                        holder.title2View.setText(myPlanBean.getChapterName());
                        holder.title2View.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }

            // Collects the ids of every entry sharing this row's chapter by scanning all plans on
            // each bind; the list includes this row's own id, so it is never empty.
            List<String> knowledgeIds = new ArrayList<>();
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).getChapterId().equals(myPlanBean.getChapterId())) {
                    knowledgeIds.add(plans.get(i).getKnowledgeId());
                }
            }
            // When every entry of the chapter is in checkedIds the header shows ic_al_sel;
            // otherwise the header's own title-check flag picks ic_sele or ic_nor.
            if (checkedIds.containsAll(knowledgeIds)) {
                holder.chapterCheckView.setImageResource(R.drawable.ic_al_sel);
            } else {
                if (myPlanBean.getIsTitleCheck()) {
                    holder.chapterCheckView.setImageResource(R.drawable.ic_sele);
                } else {
                    holder.chapterCheckView.setImageResource(R.drawable.ic_nor);
                }
            }

            if (myPlanBean.getKnowledgeName() != null) {
                holder.chapterTitleView.setText(myPlanBean.getCurrentSeqNo() + "." + myPlanBean.getKnowledgeName());
            }
            // The item icon is ic_al_sel for checkedIds; otherwise it is ic_sele only when the
            // entry is in partialIds and its isCheck flag is set.
            if (checkedIds.contains(myPlanBean.getKnowledgeId())) {
                holder.itemCheckView.setImageResource(R.drawable.ic_al_sel);
            } else {
                if (partialIds.contains(myPlanBean.getKnowledgeId())) {
                    if (myPlanBean.getIsCheck()) {
                        holder.itemCheckView.setImageResource(R.drawable.ic_sele);
                    } else {
                        holder.itemCheckView.setImageResource(R.drawable.ic_nor);
                    }
                } else {
                    holder.itemCheckView.setImageResource(R.drawable.ic_nor);
                }
            }
            // A partialIds entry not in checkedIds is forced to ic_sele and isCheck true, so
            // membership in partialIds wins over a cleared flag.
            if (!checkedIds.contains(myPlanBean.getKnowledgeId()) && partialIds.contains(myPlanBean.getKnowledgeId())) {
                holder.itemCheckView.setImageResource(R.drawable.ic_sele);
                myPlanBean.setIsCheck(true);
            }
            if (myPlanBean.getVideoDuration() != null) {
                holder.timeView.setText("时长：" + TimeUtils.getInstance().getDuration(myPlanBean.getVideoDuration()));
            }
            if (myPlanBean.getTagName() != null) {
                holder.tagNameView.setText(myPlanBean.getTagName());
            } else {
                holder.tagNameView.setVisibility(View.GONE);
            }
            // Score and question count are shown only when set and above zero; a score of 0 hides
            // the view.
            if (myPlanBean.getKnowledgeScore() != null && myPlanBean.getKnowledgeScore() > 0) {
                holder.scoreView.setText(myPlanBean.getKnowledgeScore() + "分");
            } else {
                holder.scoreView.setVisibility(View.GONE);
            }
            if (myPlanBean.getQuestionCount() != null && myPlanBean.getQuestionCount() > 0) {
                holder.tagNumView.setText("考法*" + myPlanBean.getQuestionCount());
            } else {
                holder.tagNumView.setVisibility(View.GONE);
            }
            holder.itemCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Entries in checkedIds are locked, so the click does nothing.
                    if (checkedIds.contains(myPlanBean.getKnowledgeId())) {

                    } else {
                        // Selecting sets isCheck, adds the id to partialIds once and reports type
                        // 1; deselecting clears both without a type 1 report.
                        if (!myPlanBean.getIsCheck()) {
                            holder.itemCheckView.setImageResource(R.drawable.ic_sele);
                            myPlanBean.setIsCheck(true);
                            if (!partialIds.contains(myPlanBean.getKnowledgeId())) {
                                partialIds.add(myPlanBean.getKnowledgeId());
                            }
                            listener.onItemStateChanged(myPlanBean, 1);
                        } else {
                            holder.itemCheckView.setImageResource(R.drawable.ic_nor);
                            myPlanBean.setIsCheck(false);
                            if (partialIds.contains(myPlanBean.getKnowledgeId())) {
                                // remove with a String argument removes by value, not by index.
                                partialIds.remove(myPlanBean.getKnowledgeId());
                            }
                        }
                        // Type 3 is reported on every toggle, so a selection produces type 1 then
                        // type 3; onDataChanged then hands over the adapter's own list objects.
                        listener.onItemStateChanged(myPlanBean, 3);
                        LogUtil.log("在adapter里面去fragment更新数据去");
                        listener.onDataChanged(chapterIds, chapterNames, checkedIds, partialIds, selectedCount, addedKnowledge);

                    }
                }
            });

            holder.chapterCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Header clicks are ignored while all of the chapter's entries are in
                    // checkedIds.
                    if (checkedIds.containsAll(knowledgeIds)) {

                    } else {
                        // This handler changes only the header flag and icon, not any item row or
                        // id list.
                        myPlanBean.setTitleCheck(!myPlanBean.getIsTitleCheck());
                        if (myPlanBean.getIsTitleCheck()) {
                            holder.chapterCheckView.setImageResource(R.drawable.ic_sele);
                        } else {
                            holder.chapterCheckView.setImageResource(R.drawable.ic_nor);
                        }
                        listener.onItemStateChanged(myPlanBean, 2);
                        listener.onDataChanged(chapterIds, chapterNames, checkedIds, partialIds, selectedCount, addedKnowledge);
                    }

                }
            });
        }
    }

    @Override
    public KnowledgeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge_list, parent, false);
        return new KnowledgeItemViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class KnowledgeItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout chapterView;
        public TextView chapterTitleView;
        public TextView timeView;
        public TextView scoreView;
        public TextView tagNameView;
        public TextView title2View;
        public ImageView chapterCheckView;
        public TextView tagNumView;
        public ImageView itemCheckView;
        public LinearLayout titleLayout;

        public KnowledgeItemViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.title);
            chapterView = convertView.findViewById(R.id.chapt_view);
            chapterTitleView = convertView.findViewById(R.id.chapter_title);
            title2View = convertView.findViewById(R.id.title2);
            timeView = (TextView) convertView.findViewById(R.id.time);
            scoreView = convertView.findViewById(R.id.score);
            tagNameView = convertView.findViewById(R.id.tag_name);
            chapterCheckView = convertView.findViewById(R.id.check_chapters);
            itemCheckView = convertView.findViewById(R.id.check_item);
            titleLayout = convertView.findViewById(R.id.ll_title);
            tagNumView = convertView.findViewById(R.id.tag_num);
        }
    }

    /**
     * Must be called before rows can be clicked, since both click handlers call the listener
     * directly.
     */
    public void setListener(KnowledgeSelectListener listener) {
        this.listener = listener;

    }

    public interface KnowledgeSelectListener {
        /**
         * type is 1 when an item is selected, 3 after any item toggle and 2 after a chapter header
         * toggle.
         */
        void onItemStateChanged(MyPlanBean bean, int type);

        void onDataChanged(List<String> chapterIds, List<KnowledgeChapterNameBean> chapterNames, List<String> checkedIds, List<String> partialIds, int selectedCount, List<AddKnowledgeBean> addedKnowledge);

    }
}

/*
 * Feeds a RecyclerView with a study-plan screen laid out as one header row, one row per MyPlanBean
 * and one footer row. The host calls setData, setCourse, setStatis and setListener, then asks for
 * a refresh. onBindViewHolder then reads those fields to fill three areas: the header's course and
 * score summary, each plan row's chapter or test content, and the footer's add-plan area. Adapter
 * positions map to list indexes by subtracting the single header, so position 1 is plans.get(0)
 * and the footer sits at plans.size() + 1. User actions are forwarded to a single
 * PlanActionListener.
 */
package com.galbevio.kbdao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TimeUtils;

import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.home.bean.MyPlanBean;
import com.galbevio.kbdao.home.bean.MyPlanStatisBean;
import com.galbevio.kbdao.home.view.StudyCircleView;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeChapterNameBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyPlanAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> banners = new ArrayList<>();
    private Context context;
    /**
     * Rows of the plan list, replaced as a whole by setData and read directly by every bind and
     * click; getItemCount calls size() on it, so it must not be null.
     */
    public List<MyPlanBean> plans = new ArrayList<>();
    private List<KnowledgeChapterNameBean> chapterNameList = new ArrayList<>();
    /**
     * Receiver of user actions; header and plan-row listeners are attached only when it is
     * non-null at bind time, so it should be set before rows are bound.
     */
    private PlanActionListener listener;
    private CourseBean course;
    private MyPlanStatisBean statis;
    /**
     * Value passed to onTodayPlanClick; each header bind with statistics leaves it at 0 or 1, and
     * it keeps its previous value when today's count is null.
     */
    private int todayPlanCount = 0;
    /**
     * Single cached header holder, created on first request by createHeaderViewHolder.
     */
    private HeaderViewHolder headerHolder;
    /**
     * When true, the header's data area and the footer's add-plan area are shown; when false, both
     * are hidden.
     */
    private boolean loading;

    /**
     * The context is used later to load the first and last rows' background drawables.
     */
    public MyPlanAdapter( Context context) {
        this.context = context;
    }
    /**
     * Swaps in the given list object and loading flag without notifying the RecyclerView, so the
     * caller has to request a refresh afterwards.
     */
    public void setData(List<String> banners,List<KnowledgeChapterNameBean> chapterNameList,List<MyPlanBean> plans,boolean loading) {
        this.plans = plans;
        this.loading=loading;
    }
    @Override
    public int getItemViewType(int position) {
        int itemType=0;
        if (position < getHeaderCount()) {
            itemType=0 ;
        } else if (position < getHeaderCount() + plans.size()) {
            itemType=position ;
        } else {
            itemType=-1 ;
        }
        return itemType;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 0 and -1 is a plan-row position, so all plan rows inflate the same
        // item layout.
        if (viewType == 0) {
            return createHeaderViewHolder(inflater, parent);
        } else if (viewType == -1) {
            View itemView = inflater.inflate(R.layout.fragment_home_foot, parent, false);
            return new FooterViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_my_plan, parent, false);
            return new ItemViewHolder(itemView);
        }
    }
    private RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The header is inflated once and the same holder is returned on later requests, so its
        // views and listeners last as long as the adapter.
        if (headerHolder == null) {
            View header=inflater.inflate(R.layout.fragment_home_head, parent, false);
            headerHolder = new HeaderViewHolder(header);
        }
        return headerHolder;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setListener(PlanActionListener listener) {
            this.listener = listener;
        }
    public void setStatis(MyPlanStatisBean statis) {
        this.statis = statis;
    }
    @Override
    public int getItemCount() {
        // With an empty plan list there are still two rows, the header and the footer.
        return getHeaderCount() + plans.size() + getFooterCount();
    }
    private int getHeaderCount() {
        return 1;
    }

    private int getFooterCount() {
        return 1;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {



        if (holder instanceof HeaderViewHolder) {
            //...绑定表头
            if (loading){
                ((HeaderViewHolder) holder).dataLayout.setVisibility(View.VISIBLE);
            }else {
                ((HeaderViewHolder) holder).dataLayout.setVisibility(View.GONE);
            }
            // The course-change click is only wired when both a course and a listener are present.
            if (course!=null){
                if (course.getCourseName()!=null){
                    ((HeaderViewHolder) holder).courseName.setText(course.getCourseName());
                }
                if (course.getExamDate()!=null){
                    // The exam date goes to TimeUtils.daysBetween, and the returned text is shown
                    // as is.
                    String days=TimeUtils.daysBetween(course.getExamDate());
                    ((HeaderViewHolder) holder).restDays.setText(days);
                }
                if (listener!=null){
                    ((HeaderViewHolder) holder).chooseCourseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onChooseCourseClick();
                        }
                    });
                }
            }


            // All statistics views and the four header listeners below are only touched when
            // statistics are set; otherwise they keep whatever they showed before.
            if(statis!=null){
                // Missing values get fixed fallbacks: a placeholder text for remaining video time,
                // and "0" for the deducted score and today's plan count.
                String restVideoDuration=statis.getUserRestVideoDuration()==null?"无":statis.getUserRestVideoDuration();
                ((HeaderViewHolder) holder).restVideoDuration.setText(restVideoDuration);
                String deductScores=statis.getUserSubScore()==null?"0":statis.getUserSubScore();
                ((HeaderViewHolder) holder).deduct.setText(deductScores);
                String selScore=statis.getUserTodayLearnPlanCount()==null?"0":statis.getUserTodayLearnPlanCount();
                ((HeaderViewHolder) holder).selectedScore.setText(selScore);


                if (statis.getUserTodayLearnPlanCount()!=null){
                    // Strips the count suffix before parsing, so "3个" gives 3; text that still
                    // isn't an integer after that throws NumberFormatException.
                    todayPlanCount=Integer.parseInt(statis.getUserTodayLearnPlanCount().replace("个",""));
                }
                // A null, "0" or "0个" count hides the red dot and leaves todayPlanCount as parsed
                // (0) or as it was (null). Any other count shows the dot and overwrites the parsed
                // number with 1, so "3个" ends as 1.
                if (statis.getUserTodayLearnPlanCount()==null||statis.getUserTodayLearnPlanCount().equals("0")||statis.getUserTodayLearnPlanCount().equals("0个")){
                    ((HeaderViewHolder) holder).redPoint.setVisibility(View.GONE);
                }else {
                    ((HeaderViewHolder) holder).redPoint.setVisibility(View.VISIBLE);
                    todayPlanCount=1;
                }

                int knowledgeCount=statis.getUserPlanedKnowledgeTotal();
                Double knowledgeScores=statis.getUserPlanedKnowledgeScoreTotal();
                // Going through the Double's string form keeps the short decimal text, e.g. 12.5
                // shows as "12.5". A null score shows as 0.
                BigDecimal bigDecimal=knowledgeScores==null?BigDecimal.ZERO:new BigDecimal(knowledgeScores+"");
                // For example, a 12.5 score over 4 knowledge points gives "（已选：共12.5分，4个考点）".
                String userSelStatis="（已选：共"+bigDecimal+"分，"+knowledgeCount+"个考点）";
                ((HeaderViewHolder) holder).statisText.setText(userSelStatis);

                ((HeaderViewHolder) holder).circleProgress.setValue(bigDecimal.floatValue());
                // The ring shows the selected score as its main value, with the tips and today's
                // score count as hint texts; null texts become empty.
                String tips=statis.getScoreTips()==null?"":statis.getScoreTips();
                ((HeaderViewHolder) holder).circleProgress.setHint(tips);
                ((HeaderViewHolder) holder).circleProgress.setUnit("今日");
                String userTodayScoreCount=statis.getUserTodayScoreCount()==null?"":statis.getUserTodayScoreCount();
                ((HeaderViewHolder) holder).circleProgress.setHint3(userTodayScoreCount);
                // The total score drops its unit suffix and is parsed as a float for the second
                // ring value, so "85分" gives 85.0 and the hint "85".
                if (statis.getUserTotalScore()!=null){
                    String userTotalScore=statis.getUserTotalScore().replace("分","");
                    ((HeaderViewHolder) holder).circleProgress.setValue2(statis.getUserTotalScore()==null?0:Float.parseFloat(userTotalScore));
                    ((HeaderViewHolder) holder).circleProgress.setHint2(userTotalScore==null?"0":userTotalScore);
                }
                // todayPlanLayout's click reads the todayPlanCount field when clicked, not when
                // bound.
                if (listener!=null){
                    ((HeaderViewHolder) holder).circleProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onScoreClick();
                        }
                    });
                    ((HeaderViewHolder) holder).missScoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onMissScoreClick();
                        }
                    });
                    ((HeaderViewHolder) holder).todayPlanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onTodayPlanClick(todayPlanCount);
                        }
                    });
                    ((HeaderViewHolder) holder).addIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAddPlanClick();
                        }
                    });
                }


            }

        }else if (holder instanceof FooterViewHolder){
            // The footer's add-plan area follows the same loading flag as the header's data area,
            // and its click goes to onAddPlanClick.
            if (loading){
                ((FooterViewHolder) holder).addPlanLayout.setVisibility(View.VISIBLE);
            }else {
                ((FooterViewHolder) holder).addPlanLayout.setVisibility(View.GONE);
            }
            ((FooterViewHolder) holder).addPlanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPlanClick();
                }
            });
        }else {
            // Subtracts the one header row to get the list index.
            final MyPlanBean bean = plans.get(position - 1);
            // Types 1 and 2 render the chapter layout and type 3 renders the test layout; rows of
            // any other type only get the listeners below.
            if (bean.getTypeId() == 1 || bean.getTypeId() == 2) {
                ((ItemViewHolder) holder).title.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).chapterLayout.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).testView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).title.setText(bean.getChapterName());

                if (position < plans.size()+2){
                    // check holds a View visibility constant, where 0 is View.VISIBLE and 8 is
                    // View.GONE. The chapter title shows on the first plan row or when the
                    // previous plan is type 3 or type 1, and hides after a type 2 row. For
                    // example, types 1, 2, 2, 3, 1 give shown, shown, hidden, test row, shown.
                    int check = 0;
                    if (position == 1) {
                        check = 0;
                    } else {
                        if (plans.get(position - 2).getTypeId() == 3){
                            check =0;
                        }else if (plans.get(position - 2).getTypeId() == 1){
                            check =0;
                        } else {
                            check =8;
                        }
                    }
                    ((ItemViewHolder) holder).title.setVisibility(check);
                }

                long videoPen = 0;
                // Learned share of the video as a rounded percent, so 45 of 60 gives 75; it stays
                // 0 when either duration is missing or the total is 0.
                if (bean.getLearnedVideoDuration()!=null&&bean.getVideoDuration()!=null&&bean.getVideoDuration() != 0){
                    videoPen = Math.round(bean.getLearnedVideoDuration() * 100.0 / bean.getVideoDuration());//百分比
                }
                // The down icon shows when over 80 percent of the video is watched and the point
                // has no score, or when the full-score flag is 1 and the score is positive.
                if(videoPen >80&&(bean.getKnowledgeScore()==null||bean.getKnowledgeScore()==0)){
                    ((ItemViewHolder)holder).downIcon.setVisibility(View.VISIBLE);
                }else if (bean.getUserFullScoreFlag()==1&&bean.getKnowledgeScore()!=null&&bean.getKnowledgeScore()>0){
                    ((ItemViewHolder)holder).downIcon.setVisibility(View.VISIBLE);
                }else {
                    ((ItemViewHolder)holder).downIcon.setVisibility(View.GONE);
                }


                ((ItemViewHolder)holder).chapterNumber.setText(bean.getCurrentSeqNo()+".");
                if (bean.getKnowledgeName()!=null){
                    ((ItemViewHolder) holder).chapterTitle.setText(" " + bean.getKnowledgeName());
                }


                // The duration text comes from TimeUtils.getDuration; rows without a duration hide
                // it.
                if (bean.getVideoDuration()!=null){
                    ((ItemViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).timeText.setText("时长："+ TimeUtils.getInstance().getDuration(bean.getVideoDuration()));
                }else {
                    ((ItemViewHolder) holder).timeText.setVisibility(View.GONE);
                }
                // The tag is made visible again here because this row's holder may be rebound at
                // this position with new data.
                if (bean.getTagName()==null||bean.getTagName().isEmpty()){
                    ((ItemViewHolder) holder).tagName.setVisibility(View.GONE);
                }else {
                    ((ItemViewHolder) holder).tagName.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).tagName.setText(bean.getTagName());
                }

                // The score is shown with its unit suffix only when it is positive.
                if (bean.getKnowledgeScore()!=null&&bean.getKnowledgeScore()>0){
                    ((ItemViewHolder) holder).scoreText.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).scoreText.setText(bean.getKnowledgeScore()+"分");
                }else {
                    ((ItemViewHolder) holder).scoreText.setVisibility(View.GONE);
                }
                // Question progress needs a non-null done count and a non-zero total; 3 of 10
                // shows "3/10" with the bar at 3 of a max of 10.
                if (bean.getDoneQuestionCount()!=null&&bean.getQuestionCount()!=null&&bean.getQuestionCount()!=0){
                    ((ItemViewHolder) holder).questionCountText.setText(bean.getDoneQuestionCount()+"/"+bean.getQuestionCount());
                    ((ItemViewHolder) holder).questionProgressBar.setProgress(bean.getDoneQuestionCount());
                    ((ItemViewHolder) holder).questionProgressBar.setMax(bean.getQuestionCount());
                    ((ItemViewHolder) holder).questionProgressBar.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).multiText.setVisibility(View.VISIBLE);
                }else {
                    ((ItemViewHolder) holder).questionProgressBar.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).multiText.setVisibility(View.GONE);
                }


                // The percent text is rounded, while the bar uses integer division, which
                // truncates; so 2 of 3 shows "67%" but the bar sits at 66 of 100.
                if (bean.getLearnedVideoDuration()!=null&&bean.getVideoDuration()!=null&&bean.getVideoDuration()!=0){
                    long videoPercent = Math.round(bean.getLearnedVideoDuration() * 100.0 / bean.getVideoDuration());//百分比
                    ((ItemViewHolder)holder).videoPercentText.setText(videoPercent+"%");

                    ((ItemViewHolder) holder).videoProgressBar.setProgress(bean.getLearnedVideoDuration()*100/bean.getVideoDuration());
                    ((ItemViewHolder) holder).videoProgressBar.setMax(100);
                    ((ItemViewHolder) holder).videoText.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).videoProgressBar.setVisibility(View.VISIBLE);
                }else {
                    ((ItemViewHolder) holder).videoText.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).videoProgressBar.setVisibility(View.GONE);
                }

                // The question count also drives the tag, so 10 questions give "考法*10".
                if (bean.getQuestionCount()!=null&&bean.getQuestionCount()!=0){
                    ((ItemViewHolder) holder).tagNum.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).tagNum.setText("考法*"+bean.getQuestionCount());
                }else {
                    ((ItemViewHolder) holder).tagNum.setVisibility(View.GONE);
                }


                // Only the first plan row sets planLayout's background here: bg_score when it is
                // the only plan, bg_yuan_top otherwise. That holder is bound only at position 1,
                // so the background stays with that row.
                if (plans.size()>0&&position==1){
                    if (plans.size()==1){
                        ((ItemViewHolder) holder).planLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_score));
                    }else {
                        ((ItemViewHolder) holder).planLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_yuan_top));
                    }
                }

            }else if (bean.getTypeId() == 3) {
                ((ItemViewHolder) holder).chapterLayout.setVisibility(View.GONE);
                ((ItemViewHolder) holder).testView.setVisibility(View.VISIBLE);

                if (bean.getKnowledgeName()!=null){
                    ((ItemViewHolder) holder).testTitle.setText(bean.getKnowledgeName());
                }
                // Once any exam is done, the line shows the rounded correct rate, so 7 correct of
                // 9 gives 78%. Otherwise the estimated time is divided by 60 and shown with a
                // minute suffix. With neither value, the text is left as it was.
                if (bean.getDoneExamCount()!=null&&bean.getDoneExamCount()>0){
                    double percent = bean.getDoneCorrectExamCount()*100.0/bean.getDoneExamCount();
                    ((ItemViewHolder) holder).testTimeText.setText("正确率：" + Math.round(percent) + "%");

                }else if (bean.getEstimateExamTime()!=null){
                    ((ItemViewHolder) holder).testTimeText.setText("推荐用时：" + bean.getEstimateExamTime()/60 + "min");

                }
                // Null counts are treated as 0, so 3 done of 10 shows "答题：3/10".
                int examCount=bean.getExamCount()==null?0:bean.getExamCount();
                int doneCount=bean.getDoneExamCount()==null?0:bean.getDoneExamCount();
                ((ItemViewHolder) holder).testDoButton.setText("答题："+doneCount+"/"+examCount);

                if (plans.size() > 1) {
                    if ( position == plans.size() + 2) {
                        ((ItemViewHolder) holder).planLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_yuan_bottom));
                    }
                }
            }

            if (listener != null) {
                // Row listeners capture the position and bean from bind time rather than reading
                // them when the event fires.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The range check limits clicks to plan rows, and the callback receives
                        // the 0-based list index.
                        if (plans != null && position > 0 && position < plans.size() + 1) {

                            listener.onItemClick(plans.get(position -1), position - 1);
                        }

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on a type 3 row is consumed without a callback; returning
                        // true in every case keeps the press from also counting as a click.
                        if (bean.getTypeId() == 3){
                            return true;
                        }
                        if (plans != null && position > 0 && position < plans.size() + 1) {
                            // The plan id is held as a string and parsed here, so a non-numeric id
                            // throws NumberFormatException.
                            listener.onItemLongClick(holder.itemView, bean.getTypeId(),Integer.parseInt(plans.get(position-1).getPlanId()),plans.get(position-1).getLearning(),position - 1);
                        }
                        return true;
                    }
                });
               // Every touch is forwarded and false is returned, so the view's own click and
               // long-click handling still runs.
               holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                   @Override
                   public boolean onTouch(View v, MotionEvent event) {
                       listener.onItemTouch(v,event);
                       return false;
                   }
               });
            }
        }

    }
    /**
     * Looks up the header views by id once at creation, so binds only set text, visibility and
     * listeners.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView deduct;
        TextView courseName;
        TextView restDays;
        TextView statisText;
        TextView restVideoDuration;
        TextView selectedScore;
        TextView redPoint;
        LinearLayout chooseCourseLayout;
        LinearLayout dataLayout;
        LinearLayout todayPlanLayout;
        LinearLayout missScoreLayout;
        StudyCircleView circleProgress;
        ImageView addIcon;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.course);
            restDays = itemView.findViewById(R.id.restDays);
            restVideoDuration = itemView.findViewById(R.id.restVideoDuration);
            deduct = itemView.findViewById(R.id.deduct);
            selectedScore = itemView.findViewById(R.id.selScore);
            redPoint = itemView.findViewById(R.id.red_point);
            circleProgress = itemView.findViewById(R.id.circle_progress);
            missScoreLayout = itemView.findViewById(R.id.ll_miss_score);
            todayPlanLayout = itemView.findViewById(R.id.today_plan);
            RelativeLayout addVideoLayout = itemView.findViewById(R.id.rl_video);
            addIcon = itemView.findViewById(R.id.ic_add);
            chooseCourseLayout = itemView.findViewById(R.id.choose_course);
            statisText = itemView.findViewById(R.id.tongji);
            RelativeLayout rl_course = itemView.findViewById(R.id.home_rl_course);
            dataLayout = itemView.findViewById(R.id.ll_data);

        }
    }

    /**
     * Holds both row variants, chapterLayout for plan types 1 and 2 and testView for type 3,
     * toggled on each bind; planLayout receives the first row's background.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView timeText;
        TextView scoreText;
        TextView tagName;
        TextView tagNum;
        TextView chapterTitle;
        TextView chapterNumber;
        TextView videoText;
        TextView videoPercentText;
        TextView questionCountText;
        TextView multiText;
        RelativeLayout chapterLayout;
        ImageView downIcon;
        ProgressBar videoProgressBar;
        ProgressBar questionProgressBar;

        RelativeLayout testView;
        TextView testTitle;
        TextView testTimeText;
        TextView testDoButton;

        RelativeLayout planLayout;



        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            chapterTitle = itemView.findViewById(R.id.chapter_title);
            timeText = itemView.findViewById(R.id.time);
            scoreText = itemView.findViewById(R.id.score);
            tagName = itemView.findViewById(R.id.tag_name);
            videoProgressBar = itemView.findViewById(R.id.videobaifenbibar);
            videoPercentText = itemView.findViewById(R.id.videobaifenbi);
            questionProgressBar = itemView.findViewById(R.id.doquestbar);
            questionCountText = itemView.findViewById(R.id.doquest);
            testView = itemView.findViewById(R.id.test_view);
            testTitle = itemView.findViewById(R.id.test_title);
            testDoButton = itemView.findViewById(R.id.test_dati);
            testTimeText = itemView.findViewById(R.id.test_time);
            chapterLayout = itemView.findViewById(R.id.ll_chapter);
            downIcon = itemView.findViewById(R.id.ic_down);
            chapterNumber = itemView.findViewById(R.id.chapter_title_no);
            multiText = itemView.findViewById(R.id.tv_muti);
            tagNum = itemView.findViewById(R.id.tag_num);
            videoText = itemView.findViewById(R.id.tv_video);
            planLayout = itemView.findViewById(R.id.item_plan);

        }
    }
    /**
     * Holds only the add-plan area, whose visibility follows the loading flag.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addPlanLayout;
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            addPlanLayout = itemView.findViewById(R.id.go_add_plan);

        }
    }
    /**
     * Callbacks the host implements; row positions passed out are 0-based plan indexes, and
     * onTodayPlanClick receives 0 or 1 from the header logic.
     */
    public interface PlanActionListener{
        void onItemClick(MyPlanBean item, int position);
        /**
         * Receives the row view, the plan type, the parsed plan id, the bean's learning flag and
         * the list index.
         */
        void onItemLongClick(View view, int planType, int planId,boolean isPlan,int position);
        void onItemTouch(View view, MotionEvent event);
        void onScoreClick();
        void onChooseCourseClick();
        void onAddPlanClick();
        void onMissScoreClick();
        void onTodayPlanClick(int count);
    }
}

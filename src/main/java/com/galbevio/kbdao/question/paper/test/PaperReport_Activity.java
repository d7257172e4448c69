/*
 * Shows the result report of a submitted paper, fetched by paper id through getPaperDetail.
 * onCreate reads the id and a boolean extra from the intent, shows an end-of-exam dialog when that
 * flag is set, binds views and starts the request with the state view on LOADING. The callback
 * switches the view to CONTENT and fills the report, or to ERROR, whose retry button sends the
 * request again. showReport fills the score, totals and counts, then buildGroupReplies adds, for
 * each group with questions, a title, a grid of answer status cells and a divider. Buttons lead to
 * a retest, to retrying wrong questions or to the parse view, and each cell opens one question by
 * its index across the whole paper.
 */
package com.galbevio.kbdao.question.paper.test;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.init.ActivityLauncher;
import app.init.DisplayUtil;
import app.dialog.HintDialog;
import app.dialog.HintTwoButtonDialog;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.paper.model.PaperGroup;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.question.view.ReplyStatusViewGroup;
import com.galbevio.kbdao.question.view.SemicircleProgressBar;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ToolbarOne;

import java.util.List;

public class PaperReport_Activity extends BaseActivity {

    /**
     * Read from the "paperID" extra, 0 if missing; it is sent in every request and passed to every
     * screen opened from here.
     */
    public int paperId;
    /**
     * Set from a boolean intent extra; when true, the end-of-exam dialog is shown on open.
     */
    public boolean autoSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paperId = getIntent().getIntExtra("paperID", 0);
        autoSubmit = getIntent().getBooleanExtra("提醒自动交卷", false);

        Window window = getWindow();
        // This flag is needed for setStatusBarColor to take effect, and the light status bar flag
        // then draws dark icons on the white bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_report_test_paper);
        // The dialog is shown before the views are bound and before the report starts loading, so
        // it sits over the loading state.
        if (autoSubmit) {
            showFinishDialog();
        }
        bindViews();
        setupStateView();
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        loadReport();
    }

    public ToolbarOne toolbar;
    public MultiStateView stateView;
    public SemicircleProgressBar progressBar;
    public TextView progressText;
    public TextView progressAllText;
    public TextView timeText;
    public TextView confirmButton;
    public TextView paperNameText;
    public TextView commitTimeText;
    public TextView testCountText;
    public TextView rightCountText;
    public TextView halfWrongCountText;
    public TextView wrongCountText;
    public TextView noReplyCountText;

    public LinearLayoutCompat repliesLayout;

    public TextView retryWrongText;
    public TextView parseText;

    public final void setupStateView() {
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        // The empty and error layouts belong to the MultiStateView, so their children are found
        // through getView for each state.
        TextView emptyInfo = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfo.setText("无报告");
        TextView ok = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });
    }

    public final void bindViews() {
        toolbar = (ToolbarOne) findViewById(R.id.toolbar);
        stateView = (MultiStateView) findViewById(R.id.msv_knowledge_points);
        progressBar = (SemicircleProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressAllText = (TextView) findViewById(R.id.tv_progress_all);
        timeText = (TextView) findViewById(R.id.tv_time);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        paperNameText = (TextView) findViewById(R.id.tv_paper_name_content);
        commitTimeText = (TextView) findViewById(R.id.tv_paper_commit_time_content);
        testCountText = (TextView) findViewById(R.id.tv_paper_test_count);
        rightCountText = (TextView) findViewById(R.id.tv_paper_right_count);
        halfWrongCountText = (TextView) findViewById(R.id.tv_paper_half_wrong_count);
        wrongCountText = (TextView) findViewById(R.id.tv_paper_wrong_count);
        noReplyCountText = (TextView) findViewById(R.id.tv_paper_no_reply_count);
        retryWrongText = (TextView) findViewById(R.id.tv_retry_wrong_tests);
        parseText = (TextView) findViewById(R.id.tv_wrong_tests_parse);
        toolbar = findViewById(R.id.toolbar);
        stateView = findViewById(R.id.msv_knowledge_points);
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        progressAllText = findViewById(R.id.tv_progress_all);
        timeText = findViewById(R.id.tv_time);
        confirmButton = findViewById(R.id.tv_confirm);
        paperNameText = findViewById(R.id.tv_paper_name_content);
        commitTimeText = findViewById(R.id.tv_paper_commit_time_content);
        testCountText = findViewById(R.id.tv_paper_test_count);
        rightCountText = findViewById(R.id.tv_paper_right_count);
        halfWrongCountText = findViewById(R.id.tv_paper_half_wrong_count);
        wrongCountText = findViewById(R.id.tv_paper_wrong_count);
        noReplyCountText = findViewById(R.id.tv_paper_no_reply_count);
        repliesLayout = findViewById(R.id.ll_replys);
        retryWrongText = findViewById(R.id.tv_retry_wrong_tests);
        parseText = findViewById(R.id.tv_wrong_tests_parse);
        bindFinishClick(toolbar.getIvBack());
    }

    public final void loadReport() {
        RequestBean bean = new RequestBean();
        bean.paperId = paperId;
        // Only the callbacks move the state view away from LOADING: success fills the report, and
        // error shows the retry layout.
        getComponent().getPaperDetail(bean)
                .subscribe(new MyObserver<PaperOverview>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void success(PaperOverview paperOverview) throws Exception {
                        super.success(paperOverview);
                        stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        showReport(paperOverview);

                    }
                });
    }

    public final void showReport(PaperOverview paperOverview) {
        timeText.setText("用时：" + paperOverview.info.doTime / 60 + "min");
        progressText.setText(String.valueOf(paperOverview.info.score));
        // Full marks are the sum of each group's per-question score times its question count: a
        // group of 10 at 2 and a group of 4 at 5 give 40, and groups with null questions add
        // nothing.
        double count = 0;
        if (paperOverview.groups != null) {
            for (int i = 0; i < paperOverview.groups.size(); i++) {
                if (paperOverview.groups.get(i).questions != null) {
                    count += (paperOverview.groups.get(i).score * paperOverview.groups.get(i).questions.size());
                }
            }
        }

        progressAllText.setText("/" + (int) count);
        // The score as a percentage of that total, so 30 out of 40 gives 75; with a total of 0 the
        // bar is set to 100.
        double progress = 100;
        if (count != 0) {
            progress = (((double) paperOverview.info.score / (double) count) * (double) 100);
        }

        // A percentage of zero is never passed, so the bar keeps whatever value it already had.
        if (progress != 0) {
            progressBar.setProgress(progress);
        }
        // These listeners are set each time a report is shown, replacing the ones from any earlier
        // load.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetestDialog();

            }
        });

        paperNameText.setText(paperOverview.paperName);
        commitTimeText.setText(paperOverview.submitTime);
        testCountText.setText("共" + paperOverview.info.totalNum + "题");
        rightCountText.setText(String.valueOf(paperOverview.info.allRightNum));
        halfWrongCountText.setText(String.valueOf(paperOverview.info.partRightNum));
        wrongCountText.setText(String.valueOf(paperOverview.info.errorNum));
        noReplyCountText.setText(String.valueOf(paperOverview.info.nodoNum));

        buildGroupReplies(paperOverview);



        retryWrongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry and parse open the same study screen for this paper with the two flags
                // swapped: true, false for retry and false, true for parse.
                ActivityLauncher.startPaperStudy(PaperReport_Activity.this.getActivityContext(), paperId, true, false);
            }
        });

        parseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityLauncher.startPaperStudy(PaperReport_Activity.this.getActivityContext(), paperId, false, true);
            }
        });
    }

    /**
     * A one-button notice shown when the boolean extra is set; it only informs, and the report
     * loads the same way in either case.
     */
    public final void showFinishDialog() {
        HintTwoButtonDialog dialog = new HintTwoButtonDialog(this, true, null);
        dialog.setContent("考试结束", "考试时间结束，已自动帮你交卷，请直接查看考试报告", "我知道了", R.color.font1_stable, R.drawable.selector_hint_dialog2_bt_confirm3, null);
        dialog.show();

    }

    /**
     * Confirming opens test mode for the same paper and finishes this report, so going back does
     * not return to it; cancel only dismisses the dialog.
     */
    public final void showRetestDialog() {

        HintDialog dialog = new HintDialog(PaperReport_Activity.this, true, null);
        dialog.showWithColorRes("重新答题，将会清除你的做题记录哦", "重新答题", R.color.font1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openPaperTestMode(PaperReport_Activity.this, paperId);
                PaperReport_Activity.this.finish();
            }
        }, "取消", R.color.main_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Copies each question's userAnswer into replay, changing the Question objects in place,
     * before the list goes to the view group; position is the paper-wide index of the group's
     * first question.
     */
    public final void bindReplyStatus(ReplyStatusViewGroup instance, List<Question> questions, int position) {

        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).replay = questions.get(i).userAnswer;
        }
        instance.bindQuestions(questions, 1, position);
    }

    /**
     * Turns a tap at position in group groupIndex into a paper-wide index by adding the question
     * counts of all earlier groups, with null lists counting 0. Sizes 5, null and 3 with
     * groupIndex 2 and position 1 give 5 + 0 + 1 = 6.
     */
    public int computeGlobalIndex(PaperOverview paperOverview, int groupIndex, int position) {
        int globalIndex = 0;
        for (int i = 0; i < paperOverview.groups.size(); i++) {
            // Reaching the target group adds the position and stops; a groupIndex beyond the last
            // group adds no position at all.
            if (i >= groupIndex) {
                globalIndex += position;
                break;
            }
            if (paperOverview.groups.get(i).questions != null) {
                globalIndex += paperOverview.groups.get(i).questions.size();
            } else {
                globalIndex += 0;
            }
        }
        return globalIndex;
    }

    public final void buildGroupReplies(PaperOverview paperOverview) {
        // Old rows are cleared first so that a reload does not add a second copy.
        repliesLayout.removeAllViews();
        if (paperOverview.groups == null) {
            return;
        }
        // Running count of questions in earlier groups, passed as the start index of each group's
        // cells; it matches what computeGlobalIndex works out for the same group.
        int globalIndex = 0;
        for (int i = 0; i < paperOverview.groups.size(); i++) {
            // Copied into a local for the click listener.
            int groupIndex = i;
            PaperGroup paperGroup = paperOverview.groups.get(groupIndex);
            List<Question> questions = paperGroup.questions;
            if (questions == null || questions.size() == 0) {
                continue;
            }
            TextView title = new TextView(getActivityContext());
            LinearLayoutCompat.LayoutParams groupTitleParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            groupTitleParams.topMargin = DisplayUtil.dpToPx(getActivityContext(), 20);
            title.setText(paperGroup.name);
            title.setTextColor(getActivityContext().getColor(R.color.font3));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            repliesLayout.addView(title, groupTitleParams);

            ReplyStatusViewGroup statusViewGroup = new ReplyStatusViewGroup(getActivityContext());
            // 每行 6 题
            int rows = (paperGroup.questions.size() / 6);
            // Rounds up: 13 questions give 2 full rows plus 1 for the remainder, so 3 rows.
            if ((paperGroup.questions.size() % 6) > 0) {
                rows++;
            }
            int statusGroupHeight = 0;
            // The height is 41dp per row plus 25dp between rows, so 3 rows give 123 + 50 = 173dp;
            // it is fixed here rather than measured by the view group.
            statusGroupHeight += DisplayUtil.dpToPx(getActivityContext(), 41) * rows + DisplayUtil.dpToPx(getActivityContext(), 25) * (rows - 1);
            LinearLayoutCompat.LayoutParams statusGroupParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusGroupHeight);
            statusGroupParams.topMargin = DisplayUtil.dpToPx(getActivityContext(), 21);
            statusGroupParams.bottomMargin = DisplayUtil.dpToPx(getActivityContext(), 21);

            statusViewGroup.setOnItemOnClickListener(new ReplyStatusViewGroup.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // Opens the single-question screen at the tapped cell's paper-wide index.
                    ActivityLauncher.startPaperMode7(PaperReport_Activity.this.getFragmentActivity(),paperId, computeGlobalIndex(paperOverview, groupIndex, position));
                }
            });
            bindReplyStatus(statusViewGroup, paperGroup.questions, globalIndex);
            repliesLayout.addView(statusViewGroup, statusGroupParams);

            // The same list as paperGroup.questions, which is non-null and non-empty at this
            // point.
            globalIndex += paperOverview.groups.get(i).questions.size();
            // A divider follows each shown group except the one at the last index; if the last
            // group is skipped as empty, the group before it keeps its divider.
            if (i != paperOverview.groups.size() - 1) {
                View line = new View(getActivityContext());
                line.setBackgroundColor(getActivityContext().getColor(R.color.background3));
                int lineHeight = DisplayUtil.dpToPx(getActivityContext(), 1);
                LinearLayoutCompat.LayoutParams lineLayoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
                repliesLayout.addView(line, lineLayoutParams);
            }

        }
    }
}

/*
 * Runs a timed exam over one paper, with the shared PaperSession singleton for paperId holding the
 * questions, answers, marks, favorites, timer start and submit state. onCreate applies the saved
 * skin, inflates the layout, then calls RefreshListener.onRefresh directly to load the paper. A
 * successful load builds the ViewPager2 through setupPager. Each page selection stores the
 * position in the session, then refreshControls and updateQuestionInfo redraw the toolbar and
 * header from it. The countdown timer is created the first time a question is current and submits
 * the paper when it runs out. Submit paths close through super.finish, because the finish override
 * may open a submit prompt instead of closing.
 */
package com.galbevio.kbdao.question.paper.test;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.SupperDarkThemeActivity;
import com.galbevio.kbdao.question.view.calculator.Calculator;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

import app.dialog.DialogHelper;
import app.dialog.HintDialog;
import app.util.CommonUtils;
import app.common.LogUtil;
import app.AppManager;
import app.init.ActivityLauncher;
import app.html.HtmlUtils;
import app.html.ReadingSettingsPopup;
import app.exam.paper.PaperReplyDialog;
import app.exam.paper.PaperSession;
import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @function：做题页面
 */
public class PaperQuestions_TestModeActivity extends SupperDarkThemeActivity {
    /**
     * Intent extra key for the paper id; getIntExtra falls back to 0 when the extra is absent.
     */
    public static String EXTRA_PAPER_ID = "paperID";

    private ImageView backView;
    private ImageView settingView;
    private SwipeRefreshLayout refreshLayout;
    private MultiStateView stateView;
    public TextView errorText;
    private ViewPager2 viewPager;
    private TextView questionTypeView;
    private TextView pageText;
    private ConstraintLayout infoLayout;
    private int themeMode; // 1白天 2黑夜
    /**
     * Font size mode 1, 2 or 3, set by settings actions 3 to 5 and always saved together with
     * themeMode through setDisplaySettings.
     */
    private int fontSizeMode;
    private ImageView collectView;
    private ImageView markView;
    private ImageView computeView;
    /**
     * Created lazily by updateTimer and only while null, so the countdown starts once per
     * activity; onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    private TextView timeText;
    private ImageView timerView;
    private ImageView replyView;
    private Calculator calculator;
    /**
     * Built on first use and then reused, so later opens show the same dialog object built from
     * the overview value at that time.
     */
    private PaperReplyDialog replyDialog;

    /**
     * Created in initStateView; onCreate calls its onRefresh directly, so initStateView must run
     * before that call.
     */
    private RefreshListener refreshListener;
    /**
     * Key for every PaperSession.getInstance lookup in this class.
     */
    private int paperId;

    /**
     * Original pixel text size of each TextView, recorded the first time it is seen, so scaling
     * always starts from the base size and repeated layout passes don't compound, e.g. base 40px
     * at scale 1.25 stays 50px however often applyFontScale runs.
     */
    private HashMap<TextView, Float> textSizes = new HashMap<>();


    /*
    首次进入页面需要看用户弹题的考试有没有异常退出的情况
    另外用户退出的时候应该提醒用户试题未做完询问用户是否要退出
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent and saved display modes are read first, because applyThemeMode right after
        // super.onCreate depends on themeMode.
        paperId = getIntent().getIntExtra(EXTRA_PAPER_ID, 0);
        themeMode = AppManager.getInstance().getDataManager().getNightOrDay();
        fontSizeMode = AppManager.getInstance().getDataManager().getFontSize();

        super.onCreate(savedInstanceState);
        // The skin is chosen before setContentView inflates the layout.
        applyThemeMode();
        // Runs after every layout pass of the window, so TextViews and WebViews added later, such
        // as pager fragments and state views, also get the font scale; the textSizes cache keeps
        // the repeated calls from growing the text.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyFontScale();
            }
        });

        // initViews hands the pager to the session, and initStateView creates refreshListener,
        // which the next steps use.
        setContentView(R.layout.activity_paper_test);
        initViews();
        initStateView();


        // The first load is started in code rather than by a swipe; the swipe spinner stays off
        // because the MultiStateView already shows its loading state.
        refreshLayout.setRefreshing(false);
        refreshListener.onRefresh();

        // A submit that failed earlier for this paper prompts the user to resubmit or restart
        // before continuing.
        if (getPaperSession().hasSubmitFailure()) {
            //如果有
            showUnsubmittedDialog();
        }
    }


    @Override
    public void onDestroy() {
        // The timer is cancelled so its onFinish cannot submit or finish after the activity is
        // gone; then the session for this paper is released.
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getPaperSession().release();
    }

    /**
     * Looks up the singleton each time rather than keeping it in a field.
     */
    private PaperSession getPaperSession() {
        return PaperSession.getInstance(paperId);
    }

    private void initStateView() {
        // Swiping is disabled, so loads start only from onCreate or the retry button.
        refreshLayout.setEnabled(false);
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView emptyInfo = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfo.setText("试卷无题目");
        // Kept as a field so the load error handler can set its text.
        errorText = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the same load path as the first load.
                refreshLayout.setRefreshing(false);//更改状况
                refreshListener.onRefresh();

            }
        });
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
    }


    private void initViews() {
        backView = findViewById(R.id.iv_back);
        settingView = findViewById(R.id.iv_setting);
        replyView = findViewById(R.id.iv_replys);
        refreshLayout = findViewById(R.id.srl_refresh);
        stateView = findViewById(R.id.msv_knowledge_points);
        questionTypeView = findViewById(R.id.questionType);
        pageText = findViewById(R.id.test_page);
        viewPager = findViewById(R.id.vp_content);
        computeView = findViewById(R.id.iv_compute);
        collectView = findViewById(R.id.iv_collect);
        calculator = findViewById(R.id.calculator);
        timerView = findViewById(R.id.iv_timer);
        timeText = findViewById(R.id.tv_time);
        markView = findViewById(R.id.iv_mark);
        infoLayout = findViewById(R.id.cl_info);

        // Toolbar buttons start hidden; the update methods show them once a question page is
        // current.
        replyView.setVisibility(View.GONE);
        computeView.setVisibility(View.GONE);
        collectView.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);
        timeText.setText("");

        bindFinishClick(backView);
        calculator.setVisibility(View.GONE);

        getPaperSession().setPager(viewPager);
    }


    /**
     * Called on every page selection and after an empty or failed load; each update method hides
     * its button when the current position is -1, so the toolbar matches whether a question is
     * current.
     */
    private void refreshControls() {
        bindSettingButton();
        updateReplyButton();
        updateCollectButton();
        updateCalcButton();
        updateMarkButton();
        updateTimer();
    }

    private void updateMarkButton() {
        // A position of -1 means no question is current, so there is nothing to mark.
        if (-1 == getPaperSession().getCurrentPos()) {
            markView.setVisibility(View.GONE);
            return;
        }
        // Pages with an introduction are question-type introductions, not questions, so they get
        // no mark button.
        if (null != getPaperSession().getCurrentQuestion().introduction) {
            markView.setVisibility(View.GONE);
            return;
        }

        markView.setVisibility(View.VISIBLE);
        // Marked questions get the warn tint; clearing the tint list restores the icon's own
        // colour.
        if (getPaperSession().isMarked()) {
            markView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.warn)));
        } else {
            markView.setImageTintList(null);
        }
        // The listener is set again on each call; a click toggles the mark and then reruns this
        // method to repaint the tint.
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperSession.getInstance(paperId).toggleMark();
                updateMarkButton();
            }
        });
    }

    /**
     * Walks every descendant of the decor view. TextViews are scaled from their cached base size
     * and WebViews get a text zoom percent from the same factor, e.g. scale 1.25 gives zoom 125.
     */
    private void applyFontScale() {
        List<View> views = getAllChildViews(getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View textView = views.get(i);
            if (textView instanceof TextView) {
                TextView textView1 = (TextView) textView;
                // The first sighting records the unscaled size; later passes reuse it.
                if (!textSizes.keySet().contains(textView1)) {
                    textSizes.put(textView1, textView1.getTextSize());
                }
                // The size is set in pixels because getTextSize returns pixels, so the scale is
                // applied without a unit conversion.
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.get(textView1) * HtmlUtils.getFontScale());
            }

            if (textView instanceof WebView) {
                WebView webview = (WebView) textView;
                webview.getSettings().setTextZoom((int) (HtmlUtils.getFontScale() * 100));
            }
        }
    }


    private void updateTimer() {
        // With no current question, or while a failed submit is pending, the timer is hidden and
        // not started.
        if (-1 == getPaperSession().getCurrentPos()) {
            timeText.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
            return;
        }
        if (getPaperSession().hasSubmitFailure()) {
            timeText.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
            return;
        }
        timeText.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.VISIBLE);
        if (null == countDownTimer) {
            // The countdown lasts paperLimitTime seconds converted to milliseconds and ticks once
            // a second.
            countDownTimer = new CountDownTimer(getPaperSession().getOverviewValue().paperLimitTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining time is computed from the session start time and the clock rather
                    // than from millisUntilFinished, e.g. a 3600 s limit started 600000 ms ago
                    // shows 3000000 ms left.
                    long timeNeedConsuming = getPaperSession().getStartTime() + getPaperSession().getOverviewValue().paperLimitTime * 1000 - System.currentTimeMillis();
                    if (timeNeedConsuming > 0) {
                        timeText.setText(CommonUtils.formatDuration(timeNeedConsuming));
                    } else {
                        timeText.setText("已结束");
                    }
                }

                @Override
                public void onFinish() {
                    timeText.setText("已结束");
                    // When the countdown ends, the paper is submitted without asking.
                    submitOnTimeUp();
                }
            };
            // The start time is stored before start(), because every onTick reads it back from the
            // session.
            PaperSession.getInstance(paperId).setStartTime(System.currentTimeMillis());
            countDownTimer.start();
        }
    }

    /**
     * The calculator button is shown only on question pages and toggles the calculator overlay
     * between visible and gone.
     */
    private void updateCalcButton() {
        if (-1 == getPaperSession().getCurrentPos()) {
            computeView.setVisibility(View.GONE);
            return;
        }
        if (null != getPaperSession().getCurrentQuestion().introduction) {
            computeView.setVisibility(View.GONE);
            return;
        }

        computeView.setVisibility(View.VISIBLE);
        computeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calculator.getVisibility() == View.VISIBLE) {
                    calculator.setVisibility(View.GONE);
                } else {
                    calculator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateCollectButton() {
        if (-1 == getPaperSession().getCurrentPos()) {
            collectView.setVisibility(View.GONE);
            return;
        }
        if (null != getPaperSession().getCurrentQuestion().introduction) {
            collectView.setVisibility(View.GONE);
            return;
        }

        collectView.setVisibility(View.VISIBLE);

        // The icon reflects the session's favorite flag for the current question.
        if (getPaperSession().isFavorite()) {
            collectView.setImageResource(R.mipmap.collect_dark);
        } else {
            collectView.setImageResource(R.mipmap.collect_black);
        }

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Boolean tag marks a favorite request in progress; clicks are ignored until
                // toggleCollect's success or error handler clears it.
                if (collectView.getTag() instanceof Boolean) {
                    return;
                }

                // Requests 1 when the question is not yet a favorite and 0 when it is; the same
                // value is stored through setFavorite if the request succeeds.
                int state = !getPaperSession().isFavorite() ? 1 : 0;
                toggleCollect(state);
                collectView.setTag(true);
            }
        });

    }

    /**
     * The answer-sheet button is hidden when no question is current or on introduction pages.
     */
    private void updateReplyButton() {
        if (-1 == PaperSession.getInstance(paperId).getCurrentPos()) {
            replyView.setVisibility(View.GONE);
            return;
        }
        if (null != getPaperSession().getCurrentQuestion().introduction) {
            replyView.setVisibility(View.GONE);
            return;
        }

        replyView.setVisibility(View.VISIBLE);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsAndShowReply();
            }
        });
    }

    /**
     * Hides the info bar on introduction pages; on questions it shows the type name and a counter
     * of the form current/total.
     */
    private void updateQuestionInfo() {
        if (null != PaperSession.getInstance(paperId).getCurrentQuestion().introduction) {
            infoLayout.setVisibility(View.GONE);
            return;
        }
        infoLayout.setVisibility(View.VISIBLE);
        questionTypeView.setText(PaperSession.getInstance(paperId).getCurrentQuestion().getQuestionType().getValue());
        pageText.setText("");
        //必须先设置成"",否则会出现数字增长
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF20B18B);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        // One is added for display, e.g. getCurrentNumber 4 shows as 5.
        String tempCount = String.valueOf(PaperSession.getInstance(paperId).getCurrentNumber() + 1);
        SpannableString spannableString = new SpannableString(tempCount);
        spannableString.setSpan(colorSpan, 0, tempCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, tempCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 0, tempCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageText.append(spannableString);
        // The total shown comes from getIntroCount.
        pageText.append("/" + PaperSession.getInstance(paperId).getIntroCount());
    }

    private void applyThemeMode() {
        // Mode 1 restores the default skin; any other value loads the night skin.
        if (themeMode == 1) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else {
            SkinCompatManager.getInstance().loadSkin("night", 1);
        }
    }

    /**
     * With no current question the settings button is hidden; otherwise a click opens the reading
     * settings popup.
     */
    private void bindSettingButton() {
        if (-1 == PaperSession.getInstance(paperId).getCurrentPos()) {
            settingView.setVisibility(View.GONE);
            return;
        }
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsPopup();
            }
        });
    }

    /**
     * Builds the pager once the paper has loaded. Each position gets a question fragment or a
     * type-introduction fragment, depending on whether that session item has an introduction, and
     * the item count comes from the session.
     */
    private void setupPager() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (null == PaperSession.getInstance(paperId).getQuestion(position).introduction) {
                    return PagerQuestion_TestModeFg.newInstance(position, paperId);
                } else {
                    return QuestionTypeIntroductionFragment.newInstance(PaperSession.getInstance(paperId).getQuestion(position).introduction);
                }
            }

            @Override
            public int getItemCount() {
                return PaperSession.getInstance(paperId).getQuestionCount();
            }
        });
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position is stored before the controls refresh, because every update method
                // reads the current question from the session.
                PaperSession.getInstance(paperId).setCurrentPos(position);
                refreshControls();
                updateQuestionInfo();
            }
        });
        // Opens on the first page without animation.
        viewPager.setCurrentItem(0, false);
    }

    private void showSettingsPopup() {
        ReadingSettingsPopup popup = new ReadingSettingsPopup(this, settingView, new ReadingSettingsPopup.OnSettingsChangeListener() {
            @Override
            public void onSettingChanged(int action) {
                // Actions 1 and 2 switch to day or night skin; actions 3 to 5 select font modes 1
                // to 3 and rescale the text. Each action saves both settings before applying.
                switch (action) {
                    case 1: {
                        themeMode = 1;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontSizeMode);
                        applyThemeMode();
                        break;
                    }
                    case 2: {
                        themeMode = 2;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontSizeMode);
                        applyThemeMode();
                        break;
                    }
                    case 3: {
                        fontSizeMode = 1;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontSizeMode);
                        applyFontScale();
                        break;
                    }
                    case 4: {
                        fontSizeMode = 2;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontSizeMode);
                        applyFontScale();
                        break;
                    }
                    case 5: {
                        fontSizeMode = 3;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontSizeMode);
                        applyFontScale();
                        break;
                    }
                }
            }
        });
        // The popup gets the current theme and font modes along with the anchor view.
        popup.showAt(themeMode, fontSizeMode);
    }

    private void loadQuestionsAndShowReply() {
        // The questions are initialised first and the answer sheet opens only when that completes;
        // errors go to MyObserver's default handling.
        PaperSession.getInstance(paperId).initQuestions().subscribe(new MyObserver() {
            @Override
            public void complete() {
                super.complete();
                showReplyDialog();
            }
        });

    }

    private void showReplyDialog() {
        if (null == replyDialog) {
            replyDialog = new PaperReplyDialog(this, PaperSession.getInstance(paperId).getOverviewValue()) {
                @Override
                public void onQuestionClick(int typeIndex, int quIndex, PaperReplyDialog dialog) {
                    dialog.dismiss();
                    // The dialog's type index and question index are turned into a pager position
                    // by the session before the jump.
                    viewPager.setCurrentItem(PaperSession.getInstance(paperId).countItemsBefore(typeIndex, quIndex));

                }


                @Override
                public void onConfirm() {
                    // Confirming the sheet goes through the same submit check as leaving with
                    // answers.
                    showSubmitDialog(true);
                }
            };
        }
        replyDialog.show();
    }

    private void openReport(boolean timeup) {
        // The timeup flag tells the report screen whether the paper was submitted because time ran
        // out.
        ActivityLauncher.openPaperReport(PaperQuestions_TestModeActivity.this, PaperSession.getInstance(paperId).getOverviewValue(), timeup);
    }

    /**
     * Loads the paper for this session and switches the state view: EMPTY with hidden controls
     * when there are no questions, CONTENT plus a new pager otherwise, and ERROR on failure.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            stateView.setViewState(MultiStateView.ViewState.LOADING);
            PaperSession.getInstance(paperId).loadPaper(null).subscribe(new MyObserver() {
                @Override
                public void complete() {
                    super.complete();
                    LogUtil.info("请求的结束时间："+System.currentTimeMillis());
                    // A total of zero or less counts as an empty paper; no pager is built, so no
                    // position is selected.
                    if (PaperSession.getInstance(paperId).getTotalQuestions() <= 0) {
                        refreshLayout.setRefreshing(false);
                        stateView.setViewState(MultiStateView.ViewState.EMPTY);
                        refreshControls();
                    } else {
                        refreshLayout.setRefreshing(false);
                        stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        setupPager();
                    }
                }

                @Override
                public void error(UnDealException e) throws Exception {
                    super.error(e);
                    refreshLayout.setRefreshing(false);
                    // Every load failure shows the same no-network text, whatever the cause.
                    errorText.setText("暂无网络");
                    stateView.setViewState(MultiStateView.ViewState.ERROR);
                    refreshControls();
                }
            });

        }
    }

    /**
     * Sends the current question id with opType 1 or 0 through checkAnswer. The local favorite
     * flag changes only when the response is true, and both outcomes clear the in-progress tag.
     */
    private void toggleCollect(int opType) {
        RequestBean requestBean = new RequestBean();
        requestBean.questionId = PaperSession.getInstance(paperId).getCurrentQuestion().questionId;
        requestBean.opType = opType;

        getComponent().checkAnswer(requestBean)
                .subscribe(new MyObserver<Boolean>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        collectView.setTag(null);
                        // On failure the tag is cleared and a failure message is shown; the icon
                        // keeps its old state.
                        DialogHelper.getInstance().dismissMessage(PaperQuestions_TestModeActivity.this, "收藏题目操作失败");

                    }

                    @Override
                    public void success(Boolean t) throws Exception {
                        super.success(t);
                        collectView.setTag(null);
                        if (t) {
                            PaperSession.getInstance(paperId).setFavorite(opType);
                        }
                        // Repaints the icon from the session, which changed only if the server
                        // returned true.
                        updateCollectButton();
                    }
                });

    }

    private void submitOnTimeUp() {
        PaperSession paperSession = PaperSession.getInstance(paperId);
        // Both outcomes close the activity through super.finish, skipping the override's submit
        // prompt; only a successful submit opens the report.
        paperSession.submitPaper("时间结束交卷").subscribe(new MyObserver() {
            @Override
            public void complete() {
                super.complete();
                openReport(true);
                PaperQuestions_TestModeActivity.super.finish();
            }

            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                DialogHelper.getInstance().showMessageWithContext(PaperQuestions_TestModeActivity.this, "时间结束交卷失败");
                PaperQuestions_TestModeActivity.super.finish();
            }
        });

    }

    private void submitPaperAndFinish(HintDialog unsubmittedDialog) {
        PaperSession paperSession = PaperSession.getInstance(paperId);
        // Resubmits the earlier failed attempt; on success the report opens and the activity
        // closes, on failure the activity stays open and shows the error text.
        paperSession.retrySubmitFailure().subscribe(new MyObserver() {
            @Override
            public void complete() {
                super.complete();
                openReport(false);
                PaperQuestions_TestModeActivity.super.finish();
            }

            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                DialogHelper.getInstance().showMessageWithContext(PaperQuestions_TestModeActivity.this, "提交失败");
                DialogHelper.getInstance().dismissMessage(PaperQuestions_TestModeActivity.this, e.getErrorText());
            }
        });
    }


    private void submitManually(boolean openReport) {
        // The activity closes whether or not the submit succeeds, and the report opens only on
        // success when openReport is true.
        PaperSession.getInstance(paperId).submitPaper("手动交卷").subscribe(new MyObserver() {
            @Override
            public void complete() {
                super.complete();
                if (openReport) {
                    openReport(false);
                }
                PaperQuestions_TestModeActivity.super.finish();
            }

            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                PaperQuestions_TestModeActivity.super.finish();
            }
        });

    }

    /**
     * 获取某个 view的所有子view
     */
    private List<View> getAllChildViews(View view) {
        // Depth-first list of all descendants: each child is added before its own children, the
        // starting view itself is not included, and a view that is not a ViewGroup yields an empty
        // list.
        List<View> allcChildern = new ArrayList<>();

        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                allcChildern.add(viewChild);
                //再次 调用本身（递归）
                allcChildern.addAll(getAllChildViews(viewChild));
            }
        }
        return allcChildern;
    }

    @Override
    public void finish() {
        // With no overview value or no questions, nothing can be submitted, so the activity closes
        // at once.
        PaperSession paperSession = PaperSession.getInstance(paperId);
        if (null == paperSession.getOverviewValue() || paperSession.getTotalQuestions() <= 0) {
            super.finish();
            return;
        }

        // If any answers exist, the submit check runs instead of closing; submit paths then close
        // through super.finish, so they don't re-enter this method.
        if (paperSession.hasReplayAnswers()) {
            showSubmitDialog(true);
        } else {
            super.finish();
        }
    }


    private void showUnsubmittedDialog() {
        // The user can resubmit the earlier failed attempt or restart the exam.
        String hint = "检测到你上次考试未交卷成功，是否重新交卷";
        String positiveText = "交卷";
        String negativeText = "重新考试";

        HintDialog unsubmittedDialog = new HintDialog(this, false, null);
        unsubmittedDialog.showWithColorRes(hint,
                positiveText,
                R.color.font1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitPaperAndFinish(unsubmittedDialog);
                    }
                },
                negativeText,
                R.color.main_color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a restart the timer is checked again, since updateTimer kept it
                        // hidden while a failed submit was pending.
                        PaperSession.getInstance(paperId).restart();
                        unsubmittedDialog.dismiss();
                        updateTimer();
                    }
                });
        unsubmittedDialog.show();
    }

    private void showSubmitDialog(boolean recover) {
        // When every question is answered, the paper is submitted straight away without a prompt.
        if (PaperSession.getInstance(paperId).isAllAnswered()) {
            submitManually(recover);
        } else {
            HintDialog hintDialog = new HintDialog(this, true, null);
            // recover picks the wording, and the same flag decides whether the report opens after
            // a successful submit.
            String hint = recover ? "你的试卷尚未答完，确定要交卷吗？" : "你的试卷尚未答完，确定要退出吗？";
            String positiveText = recover ? "交卷" : "交卷退出";
            String negativeText = "继续答题";

            hintDialog.showWithColor(hint,
                    positiveText,
                    SkinCompatResources.getColor(this, R.color.font6),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitManually(recover);
                        }
                    },
                    negativeText,
                    SkinCompatResources.getColor(this, R.color.main_color),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continuing just closes the prompt; the activity stays open and the
                            // answers are kept.
                            hintDialog.dismiss();
                        }
                    }, null);
            hintDialog.show();
        }

    }


    @Override
    public void refreshTheme() {
        super.refreshTheme();
        LogUtil.error("重新设置皮肤");
        // The theme is read again from saved settings rather than from themeMode.
        int currentThemeMode = AppManager.getInstance().getDataManager().getNightOrDay();
        if (currentThemeMode == 1) {
            Window window = getWindow();
            // Day mode uses a light status bar colour with dark icons; night mode uses the night
            // colour and clears the UI flags, which restores light icons.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tp_bg_5));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tp_bg_5_night));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        //通知fragment页面也换肤
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only question fragments are notified; introduction fragments are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof PagerQuestion_TestModeFg) {
                PagerQuestion_TestModeFg fragment = (PagerQuestion_TestModeFg) fragments.get(i);
                // The saved theme mode is passed as the argument to each question fragment's
                // onPageSelected.
                fragment.onPageSelected(AppManager.getInstance().getDataManager().getNightOrDay());
            }

        }

    }
}

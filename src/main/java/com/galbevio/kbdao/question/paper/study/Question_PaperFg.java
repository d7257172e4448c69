/*
 * Shows one question of a paper in study mode inside a pager, with the hosting activity's helper
 * (getPresenter) supplying the question and recording answers. onViewCreated binds views and runs
 * loadQuestion, which fetches the question by position and lays out the optional material pane
 * (with a draggable split), the stem and the option rows. Option taps change the question's items
 * and are submitted either at once or through a confirm button. When the helper reports that
 * answers are shown and the question is confirmed, applyAnswerLayout fills the answer panel:
 * answers, guess checkbox, score, analysis and knowledge HTML, VIP-gated video entries, and a
 * paged notes list whose input bar appears as the notes anchor scrolls into view. The flags
 * refreshing, noteListPrepared, firstNotePageLoaded and isNeedScroll link these steps and delay
 * the first notes page load and the scroll to the answer.
 */
package com.galbevio.kbdao.question.paper.study;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.joperate.api.JOperateInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.chat.gpt.AIWindowView;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.model.QuestionType;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.lib.ui.ItemViewMultiStateFoot;
import com.lib.ui.view.RecyclerViewScrollListener;
import com.lib.videoplayer.kbd.modul.KBDVideo;
import com.umeng.analytics.MobclickAgent;

import app.util.CommonUtils;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;
import com.elvishew.xlog.XLog;
import skin.support.content.res.SkinCompatResources;
import app.AppManager;
import app.data.model.Note;
import app.html.QuestionAnswerUtils;
import app.exam.practice.PracticePager;
import app.init.ActivityLauncher;
import app.init.DisplayUtil;
import app.common.SpObjectStore;
import app.paging.RecyclerPageHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Question_PaperFg#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Question_PaperFg extends BaseFragment {

    /**
     * Index restored from the arguments in onCreate; getPresenter().getQuestion uses it to pick
     * the question. When the fragment has no arguments it stays 0.
     */
    public int questionPosition;
    /**
     * Question now on screen, replaced on each loadQuestion or refreshQuestion. onOptionClick
     * writes its items' isChoose flags directly, before anything is submitted.
     */
    public Question question;
    public TextView reportErrorText;
    public TextView questionText;
    public ConstraintLayout optionsLayout;
    public CardView notSureCard;
    public TextView correctAnswerText;
    public TextView myAnswerText;
    public CheckBox guessCheckBox;
    public WebView analyzeWebView;
    public ConstraintLayout analyzeVideoLayout;
    public TextView analyzeVideoGoto;
    public WebView knowledgeWebView;
    public ConstraintLayout knowledgeVideoLayout;
    public WebView examMethodWebView;
    public TextView relationHintText;
    public WebView relationWebView;
    public TextView noteAnchorText;
    public RelativeLayout noteInputLayout;
    public TextView notePublishText;
    public EditText noteInput;
    public TextView scoreText;
    public View answerContent;
    public NestedScrollView answerScrollView;
    public NestedScrollView materialScrollView;
    public TextView materialText;
    public RelativeLayout dragHandle;
    public RelativeLayout shadowLayout;
    public ConstraintLayout contentLayout;
    public Guideline guideline;
    public RecyclerView noteList;
    public AIWindowView aiWindow;
    public TextView knowledgeGotoText;
    public ConstraintLayout knowledgeGotoLayout;

    public Question_PaperFg() {
        // Required empty public constructor
    }

    /**
     * Stores the position in the argument bundle under ARG_PARAM1, so a fragment rebuilt by the
     * system through the empty constructor can read it back in onCreate.
     */
    public static Question_PaperFg newInstance(int questionPosition) {
        Question_PaperFg fragment = new Question_PaperFg();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, questionPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionPosition = getArguments().getInt(ARG_PARAM1);
        }
    }

    /**
     * True while loadQuestion or SubmitObserver.complete re-renders. setupNoteList marks the notes
     * list as prepared and adds the loading footer only while this is set.
     */
    public boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fg_question_paper_studymode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come first, because every update method called from loadQuestion uses the
        // fields that bindViews fills.
        bindViews(view);

        loadQuestion();
    }

    /**
     * Looks up the study layout's views into fields and locals. It also installs the scroll
     * listener that drives the note input bar, and the VIP-dependent click handler on the link to
     * the knowledge section.
     */
    public final void bindViews(View view) {
        //题干
        questionText = view.findViewById(R.id.wv_question);

        //选项
        optionsLayout = view.findViewById(R.id.cl_options);
        //不确定
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        notSureCard = view.findViewById(R.id.cv_noOption);
        //确定答案
        View diver = view.findViewById(R.id.diver);
        TextView tv_dddddd = view.findViewById(R.id.tv_dddddd);
        ConstraintLayout cl_answer_state = view.findViewById(R.id.cl_answer_state);
        //正确答案
        TextView tv_hint_right = view.findViewById(R.id.tv_hint_right);
        correctAnswerText = view.findViewById(R.id.tv_right);
        TextView tv_hint_my = view.findViewById(R.id.tv_hint_my);
        myAnswerText = view.findViewById(R.id.tv_my);

        //勾选确认本题做对
        guessCheckBox = view.findViewById(R.id.rb_meng);

        //得分
        TextView tv_hint_score = view.findViewById(R.id.tv_hint_score);
        TextView tv_score = view.findViewById(R.id.tv_score);
        //解析视频
        TextView tv_hint_jiexi = view.findViewById(R.id.tv_hint_jiexi);
        reportErrorText = view.findViewById(R.id.tv_hint_jiucuo);
        analyzeWebView = view.findViewById(R.id.wv_jiexi);
        analyzeVideoLayout = view.findViewById(R.id.cl_video_jiexi);
        TextView tv_hint_video = view.findViewById(R.id.tv_hint_video);
        analyzeVideoGoto = view.findViewById(R.id.tv_video_jiexi_goto);
        //考核知识点
        TextView tv_hint_kaohe = view.findViewById(R.id.tv_hint_kaohe);
        knowledgeWebView = view.findViewById(R.id.wv_kaohe);
        //知识点讲解视频
        knowledgeVideoLayout = view.findViewById(R.id.cl_video_kaohe);
        TextView tv_hint_video_kaohe = view.findViewById(R.id.tv_hint_video_kaohe);
        TextView tv_video_kaohe_go = view.findViewById(R.id.tv_video_kaohe_go);
        //全部考查
        ConstraintLayout gl_kb = view.findViewById(R.id.gl_kb);
        TextView tv_eeee = view.findViewById(R.id.tv_eeee);
        TextView tv_fffff = view.findViewById(R.id.tv_fffff);
        TextView tv_hint_quanbukaocha = view.findViewById(R.id.tv_hint_quanbukaocha);
        examMethodWebView = view.findViewById(R.id.wv_quanbukaocha);
        //关联知识点
        relationHintText = view.findViewById(R.id.tv_hint_guanlian);
        relationWebView = view.findViewById(R.id.wv_guanlian);
        noteAnchorText = view.findViewById(R.id.tv_ggggggg);
        //笔记输入
        noteInputLayout = view.findViewById(R.id.cv_fb);
        notePublishText = view.findViewById(R.id.tv_fb);
        noteInput = view.findViewById(R.id.et_fb);
        //得分框
        RelativeLayout rl_score = view.findViewById(R.id.rl_score);
        RelativeLayout rl_score_content = view.findViewById(R.id.rl_score_content);
        ImageView iv_score = view.findViewById(R.id.iv_score);
        TextView tv_hint_score2 = view.findViewById(R.id.tv_hint_score);
        scoreText = view.findViewById(R.id.tv_score222);
        answerContent = view.findViewById(R.id.inclue_answer_content);
        answerScrollView = view.findViewById(R.id.nv_answer);
        materialScrollView = view.findViewById(R.id.nv_cailiao);
        materialText = view.findViewById(R.id.wv_cailiao);
        dragHandle = view.findViewById(R.id.rl_drag);
        shadowLayout = view.findViewById(R.id.rl_yingyin);
        contentLayout = view.findViewById(R.id.cl_content);
        guideline = view.findViewById(R.id.guideline);
        noteList = view.findViewById(R.id.rv_content);
        knowledgeGotoLayout = view.findViewById(R.id.cl_goto_questions_knowledge);
        knowledgeGotoText = view.findViewById(R.id.tv_goto_questions_knowledge);

        // Every scroll of the answer pane passes the new and old offsets on, so the note bar can
        // be shown or hidden by scroll direction.
        answerScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrollUpdate(scrollY, oldScrollY);
            }
        });

        aiWindow = view.findViewById(R.id.ai_window);

        // Visible by default and hidden only if the VIP level lookup fails. Until the lookup
        // succeeds the link has no click listener, so taps do nothing.
        knowledgeGotoLayout.setVisibility(View.VISIBLE);

        // The level is captured in the listener once it arrives. The question's course, chapter
        // and knowledge IDs are read when the link is tapped, so they belong to whichever question
        // is loaded at that moment.
        AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
            @Override
            public void error(UnDealException throwable) throws Exception {
                super.error(throwable);
                knowledgeGotoLayout.setVisibility(View.GONE);
            }

            @Override
            public void success(Integer count) throws Exception {
                super.success(count);
                knowledgeGotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A positive level opens the knowledge section with the flag set to true.
                        // Zero or a negative level opens the VIP purchase page instead.
                        if (count > 0){
                            //跳到小节详情
                            ActivityLauncher.startKnowledgeWithFlag(getContext(),
                                    Question_PaperFg.this.question.courseId,
                                    Question_PaperFg.this.question.chapterId,
                                    Question_PaperFg.this.question.knowledgeId,true);
                        }else{
                            //跳转至购买课程
                            ActivityLauncher.openVipPage(getActivity());
                        }
                    }
                });
            }
        });
    }

    /**
     * Toggles the note input bar with a direction rule. While the bar is hidden it appears once
     * the anchor's top is above the screen bottom and the scroll delta is >= 0. While it is shown
     * it disappears once the anchor is at or below the screen bottom and the delta is <= 0.
     * Example: screen height 2000, anchor at y 1850, scroll from 300 to 340 gives a delta of 40,
     * so showNoteInput runs. When the answer panel is not visible the bar is always hidden.
     */
    public final void onScrollUpdate(int scrollY, int oldScrollY) {
        boolean answerVisible = answerContent.getVisibility() == View.VISIBLE;
        if (answerVisible) {
            // Reuses the anchorLocation buffer; index 1 holds the window Y that is compared with
            // the screen height below.
            noteAnchorText.getLocationInWindow(anchorLocation);

            boolean noteHidden = noteInputLayout.getVisibility() == View.GONE;
            if (noteHidden) {
                if (anchorLocation[1] < getScreenHeight()) {
                    if (scrollY - oldScrollY >= 0) {
                        showNoteInput();
                    }
                }
            } else if (noteInputLayout.getVisibility() == View.VISIBLE) {
                if (anchorLocation[1] >= getScreenHeight()) {
                    if (scrollY - oldScrollY <= 0) {
                        hideNoteInput();
                    }
                }
            }
        } else {
            hideNoteInput();
        }

    }

    /**
     * Sends the same event ID to both analytics SDKs in use. The second one gets no extra
     * attributes.
     */
    public final void logEvent(String eventId) {
        //UMeng
        MobclickAgent.onEvent(getActivity(), eventId);
        //极光自定义
        JOperateInterface.getInstance(getActivity()).onEvent(eventId, null);
    }

    /**
     * Full initial render in this order: fetch the question, material pane, answer panel (only if
     * answers are shown), stem, options. refreshing brackets the sequence so that setupNoteList,
     * reached through refreshAnswerIfReady, applyAnswerLayout and setupAnswerView, sees it as
     * true.
     */
    public void loadQuestion() {

        refreshing = true;

        question = getPresenter().getQuestion(questionPosition);
        updateMaterial();

        refreshAnswerIfReady();

        updateTitle();

        // Options are built only when the question has a title. With an empty title the options
        // area keeps whatever it held before.
        if (!TextUtils.isEmpty(question.title)) {
            buildOptions();
        }

        refreshing = false;
    }

    //确认按钮
    public CardView confirmButton;

    /**
     * Fills the answer panel of a confirmed question and runs each time applyAnswerLayout takes
     * the confirmed branch. The setOn...Listener calls replace any earlier listeners, so repeated
     * runs do not pile up handlers.
     */
    public final void setupAnswerView() {

        aiWindow.setVisibility(View.VISIBLE);

        aiWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openChatgpt(getContext());
            }
        });

        // The bar is hidden first, so the following call with a delta of 0 - 1 = -1 cannot show
        // it. The bar therefore stays hidden until a real downward scroll.
        hideNoteInput();
        onScrollUpdate(0, 1);

        //正确答案
        correctAnswerText.setText(question.correct);


        //我的答案
        guessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Swaps the 15 dp check icon and stores the guess-right flag through the helper.
                // It then redraws the judge state and score from the question as it stands at that
                // point.
                if (isChecked) {

                    Drawable drawable = getContext().getDrawable(R.mipmap.checked);
                    drawable.setBounds(0, 0, DisplayUtil.dpToPx(getContext(), 15), DisplayUtil.dpToPx(getContext(), 15));
                    guessCheckBox.setCompoundDrawables(drawable, null, null, null);
                    // The result of setGuessRight is not observed; the redraw below reads
                    // question.guessRightFlag and question.userScore directly.
                    getPresenter().setGuessRight(true).subscribe();

                } else {

                    Drawable drawable = getContext().getDrawable(R.mipmap.check);
                    drawable.setBounds(0, 0, DisplayUtil.dpToPx(getContext(), 15), DisplayUtil.dpToPx(getContext(), 15));
                    guessCheckBox.setCompoundDrawables(drawable, null, null, null);
                    getPresenter().setGuessRight(false).subscribe();

                }

                updateJudgeState();
                updateUserScore();
            }
        });
        // First render of judge state and score. updateJudgeState calls setChecked, and that fires
        // the listener just attached whenever the checked state actually changes.
        updateJudgeState();
        updateUserScore();

        //解析视频
        reportErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

        // Each WebView gets the shared theme before its HTML is loaded.
        CommonUtils.setupWebViewTheme(analyzeWebView);
        loadHtml(analyzeWebView, question.analyzeText);
        loadAnalyzeVideo();

        //知识点总结
        CommonUtils.setupWebViewTheme(knowledgeWebView);
        loadHtml(knowledgeWebView, question.knowledgeText);

        //知识点讲解视频
        getComponent().getKnowledge(question.knowledgeId).subscribe(new MyObserver<Knowledge>() {

            @Override
            public void error(UnDealException throwable) throws Exception {
                DialogHelper.getInstance().dismissMessage(getContext(), "抱歉，视频还未准备好");
            }

            @Override
            public void success(Knowledge knowledgeInfo) throws Exception {

                if (TextUtils.isEmpty(knowledgeInfo.videoUrl)){

                    knowledgeVideoLayout.setVisibility(View.GONE);

                }else{

                    knowledgeVideoLayout.setVisibility(View.VISIBLE);
                    knowledgeVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KBDVideo video = new KBDVideo();
                            video.setHighVideoUrl(knowledgeInfo.highVideoUrl);
                            video.setNomalVideoUrl(knowledgeInfo.videoUrl);
                            video.setImageUrl(knowledgeInfo.videoFrame);
                            // The knowledge video is opened with chapterId 0 and the knowledge's
                            // full score. Because it is launched for a result, onActivityResult
                            // runs afterwards.
                            video.courseId = question.courseId;
                            video.knowledgeId = knowledgeInfo.knowledgeId;
                            video.videoDuration = knowledgeInfo.videoDuration;
                            video.userVideoScore = knowledgeInfo.userVideoScore;
                            video.chapterId = 0;
                            ActivityLauncher.openTestVideoForResult(Question_PaperFg.this,video,knowledgeInfo.videoFullScore);
                        }
                    });
                }
            }
        });

        //全部考查
        CommonUtils.setupWebViewTheme(examMethodWebView);
        // Both of these WebViews get a transparent background after the theme is applied, so the
        // panel color shows through.
        examMethodWebView.setBackgroundColor(Color.TRANSPARENT);
        //关联知识点
        CommonUtils.setupWebViewTheme(relationWebView);
        relationWebView.setBackgroundColor(Color.TRANSPARENT);

        loadHtml(examMethodWebView, question.examMethod);
        loadHtml(relationWebView, question.relationKnowledge);

        // The relation text and its heading are hidden or shown together, depending on whether
        // relationKnowledge has content.
        if (TextUtils.isEmpty(question.relationKnowledge)) {
            relationWebView.setVisibility(View.GONE);
            relationHintText.setVisibility(View.GONE);
        } else {
            relationWebView.setVisibility(View.VISIBLE);
            relationHintText.setVisibility(View.VISIBLE);
        }

        setupNoteList();
        bindNoteSubmit();
    }

    /**
     * Builds the notes list only once per fragment, guarded by noteAdapter being null, and filters
     * it by the four IDs of the question shown at that time. The page helper owns the list the
     * adapter displays, so later pages only need notifyDataSetChanged. Later calls only re-pick
     * the day/night divider and refresh.
     */
    public final void setupNoteList() {

        if (noteAdapter == null) {

            noteAdapter = new MultiTypeAdapter();
            notePageHelper = new RecyclerPageHelper.FourIdPageHelper(noteList);
            notePageHelper.setFilter(question.courseId, question.knowledgeId, question.paperId, question.questionId);
            ItemNote_Paper delegate = new ItemNote_Paper();
            noteAdapter.register(Note.class, delegate);

            ItemViewMultiStateFoot footDelegate = new ItemViewMultiStateFoot() {
                @Override
                public void onFootClick(View v) {

                    // Tapping the footer loads the next page after a 300 ms delay, the same delay
                    // the scroll listener uses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notePageHelper.loadMore();
                        }
                    }, 300);
                }
            };
            footDelegate.setLoadingText("正在加载考霸笔记...");
            footDelegate.setMoreText("上拉加载更多...");
            noteAdapter.register(ItemViewMultiStateFoot.FootState.class, footDelegate);

            noteAdapter.setItems(notePageHelper.getList());


            noteList.setLayoutManager(new LinearLayoutManager(getActivity()));
            noteList.setNestedScrollingEnabled(true);
            noteList.addOnScrollListener(new RecyclerViewScrollListener() {
                @Override
                public void onLoadMore() {
                    super.onLoadMore();
                    // After the last page this scroll listener removes itself, so no more load
                    // attempts are made from scrolling.
                    if (notePageHelper.isLastPage()) {
                        noteList.removeOnScrollListener(this);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notePageHelper.loadMore();
                            }
                        }, 300);
                    }

                }
            });

            noteDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            noteList.addItemDecoration(noteDivider);
            noteList.setAdapter(noteAdapter);
        }

        if (noteDivider != null) {

            // getNightOrDay() == 1 picks the drawable without the _night suffix, matching
            // updateBackgroundColors, where the same value picks the non-night colors.
            Drawable drawable = AppManager.getInstance().getDataManager().getNightOrDay() == 1 ? getContext().getDrawable(R.drawable.shape_heng_line_two) : getContext().getDrawable(R.drawable.shape_heng_line_two_night);
            noteDivider.setDrawable(drawable);
        }

        if (noteAdapter != null) {
            noteAdapter.notifyDataSetChanged();
        }

        // Only during a refresh is the list marked prepared. If no page has been requested yet, a
        // single LOADING footer is added. Removing it first keeps repeated refreshes from adding
        // it twice. The real first-page load waits for showNoteInput.
        if (refreshing) {
            noteListPrepared = true;
            if (!firstNotePageLoaded) {
                notePageHelper.getList().remove(ItemViewMultiStateFoot.FootState.LOADING);
                notePageHelper.getList().add(ItemViewMultiStateFoot.FootState.LOADING);
                noteAdapter.notifyDataSetChanged();

            }
        }
    }

    public DividerItemDecoration noteDivider;

    /**
     * Set during a refresh in setupNoteList; showNoteInput needs it before it will load the first
     * notes page.
     */
    public boolean noteListPrepared = false;
    public boolean firstNotePageLoaded = false;//是否已加载过第一页笔记

    /**
     * Empty input shows a prompt instead of submitting. This is called from both setupAnswerView
     * and showNoteInput; setOnClickListener replaces the previous handler, so only one stays
     * attached.
     */
    public final void bindNoteSubmit() {

        //笔记发布
        notePublishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteInput.getText().length() <= 0) {
                    DialogHelper.getInstance().showMessageWithContext(getContext(), "请输入笔记内容");
                } else {
                    submitNoteContent();
                }

            }
        });
    }

    /**
     * Shows the bar with a 20 dp elevation; the early return makes repeated calls harmless. The
     * first notes page is loaded lazily here, the first time the bar appears after the list was
     * prepared.
     */
    public final void showNoteInput() {

        if (noteInputLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        noteInputLayout.setVisibility(View.VISIBLE);
        noteInputLayout.setElevation(DisplayUtil.dpToPx(getContext(), 20));//阴影

        bindNoteSubmit();

        // firstNotePageLoaded is set before the 500 ms delay, so further calls inside that window
        // cannot schedule a second refresh.
        if (!firstNotePageLoaded && noteListPrepared) {
            firstNotePageLoaded = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notePageHelper.refresh();
                }
            }, 500);
        }

    }

    /**
     * Hides the bar and drops its elevation to 0; it returns early if the bar is already gone.
     */
    public final void hideNoteInput() {

        if (noteInputLayout.getVisibility() == View.GONE) {
            return;
        }
        noteInputLayout.setVisibility(View.GONE);
        noteInputLayout.setElevation(DisplayUtil.dpToPx(getContext(), 0));

    }

    /**
     * -1 means the height has not been measured yet; getScreenHeight caches the first measurement
     * here.
     */
    public int screenHeight = -1;

    /**
     * Reads the display height in pixels once and returns the cached value after that.
     * requireActivity throws if the fragment is not attached.
     */
    public final int getScreenHeight() {

        if (screenHeight == -1) {
            WindowManager wm = requireActivity().getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        return screenHeight;
    }

    /**
     * Re-renders from the questionPosition field, like loadQuestion, but also reapplies the
     * day/night backgrounds first. It leaves refreshing false, so setupNoteList neither marks the
     * list as prepared nor adds the loading footer.
     */
    public void refreshQuestion(int position) {
        question = getPresenter().getQuestion(questionPosition);
        updateMaterial();
        updateBackgroundColors();
        refreshAnswerIfReady();
        updateTitle();

        if (!TextUtils.isEmpty(question.title)) {
            buildOptions();
        }

    }

    /**
     * Compares the helper's display form of the user's reply with question.correct, which must not
     * be null.
     */
    public final void updateJudgeState() {
        //能否判卷
        String myResult = QuestionAnswerUtils.getReplyDisplay(question);
        // A match means the reply is right, so the "guessed it" checkbox appears. If
        // guessRightFlag is 1, the label shows the guessed text in the warn color; otherwise it
        // shows the reply in the main color.
        if (question.correct.equals(myResult)) {//能判卷

            guessCheckBox.setVisibility(View.VISIBLE);

            if (question.guessRightFlag == 1) {
                myAnswerText.setText("蒙对");
                myAnswerText.setTextColor(getContext().getColor(R.color.warn));
                guessCheckBox.setChecked(true);
            } else {
                myAnswerText.setText(myResult);
                myAnswerText.setTextColor(getContext().getColor(R.color.main_color));
                guessCheckBox.setChecked(false);
            }
        } else {//不能判卷
            guessCheckBox.setVisibility(View.GONE);

            // For a reply that does not match, the checkbox is hidden and the reply is shown in
            // the warn color. The not-sure placeholder returned for skipped questions is shown as
            // blank.
            myAnswerText.setText("不确定".equals(myResult) ? "" : myResult);
            myAnswerText.setTextColor(getContext().getColor(R.color.warn));
        }
    }

    public final void updateUserScore() {
        scoreText.setText(String.valueOf(question.userScore));
    }

    /**
     * Value 1 selects the day background for both scroll panes; any other value selects the _night
     * one.
     */
    public final void updateBackgroundColors() {

        if (AppManager.getInstance().getDataManager().getNightOrDay() == 1) {
            materialScrollView.setBackgroundColor(getContext().getColor(R.color.tp_bg_2));
            answerScrollView.setBackgroundColor(getContext().getColor(R.color.tp_bg_2));
        } else {
            materialScrollView.setBackgroundColor(getContext().getColor(R.color.tp_bg_2_night));
            answerScrollView.setBackgroundColor(getContext().getColor(R.color.tp_bg_2_night));
        }
    }

    /**
     * Builds the analysis video entry. An empty analyzeVideo hides it and clears its listener.
     * Otherwise the entry becomes visible and the VIP level is fetched; if that fetch fails the
     * entry is hidden again.
     */
    public final void loadAnalyzeVideo() {
        if (TextUtils.isEmpty(question.analyzeVideo)) {
            analyzeVideoLayout.setVisibility(View.GONE);
            analyzeVideoLayout.setOnClickListener(null);
        } else {
            analyzeVideoLayout.setVisibility(View.VISIBLE);

            AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
                @Override
                public void error(UnDealException throwable) throws Exception {
                    super.error(throwable);
                    analyzeVideoLayout.setVisibility(View.GONE);
                }

                @Override
                public void success(Integer isOneTime) throws Exception {
                    super.success(isOneTime);
                    analyzeVideoLayout.setVisibility(View.VISIBLE);

                    // Reads the playOneTimesVideos JSON list from the videoPlayHistory
                    // preferences, with "[]" as the default, so a missing key parses to an empty
                    // list.
                    SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("videoPlayHistory", Context.MODE_PRIVATE);
                    String playedListString = sharedPreferences.getString("playOneTimesVideos", "[]");
                    Gson gson = new Gson();
                    List<String> playedList = gson.fromJson(playedListString, new TypeToken<List<String>>() {
                    }.getType());


                    // Playback is allowed for VIP levels above 0, or for free when the play
                    // history is null or empty or already contains this video's URL. Example:
                    // level 0, history holds only video X, this question's video is Y, so the else
                    // branch opens the VIP page. If the question's video were X, the free-preview
                    // label would appear.
                    if (isOneTime > 0 || playedList == null || playedList.size() == 0 || playedList.contains(question.analyzeVideo)) {

                        if (isOneTime > 0) {
                            analyzeVideoGoto.setText("视频讲解");
                        } else {
                            analyzeVideoGoto.setText("免费试看");
                        }

                        analyzeVideoGoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(question.analyzeVideo)) {
                                    KBDVideo video = new KBDVideo();
                                    video.setHighVideoUrl(question.highAnalyzeVideo);
                                    video.setNomalVideoUrl(question.analyzeVideo);
                                    video.setImageUrl(question.analyzeVideoFrame);
                                    // The analysis video passes -1 as its full score, whereas the
                                    // knowledge video passes the knowledge's real full score.
                                    ActivityLauncher.openTestVideoForResult(Question_PaperFg.this,video,-1f);
                                } else {
                                    DialogHelper.getInstance().dismissMessage(getContext(), "抱歉，视频还未准备好");
                                }
                            }
                        });
                    } else {
                        analyzeVideoGoto.setText("视频讲解");
                        analyzeVideoGoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityLauncher.openVipPage(getActivity());
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Refreshes the user info first, then builds the note request. The nickname comes from the
     * stored WeChat info if there is any, otherwise from the username, otherwise from the default
     * prefix followed by the member ID. The keyboard is hidden before the request is sent.
     */
    public final void submitNoteContent() {
        getComponent().refreshUserInfo().subscribe(new MyObserver<User>() {
            @Override
            public void error(UnDealException throwable) throws Exception {
                DialogHelper.getInstance().dismissMessage(getContext(), throwable.getCode() + throwable.getErrorText());
            }

            @Override
            public void success(User memberInfo) throws Exception {

                WechatInfo wineInfo = (WechatInfo) SpObjectStore.getObject(requireContext(), "sp_wechat_bean");

                RequestBean requestBean = new RequestBean();
                requestBean.questionId = question.questionId;
                requestBean.questionTitle = question.title;
                requestBean.memberNickName = wineInfo == null ? (TextUtils.isEmpty(memberInfo.username) ? "岛民 " + memberInfo.memberId : memberInfo.username) : wineInfo.getNickName();
                requestBean.content = noteInput.getText().toString();
                hideKeyboard(noteInput);
                getComponent().saveUserData(requestBean).subscribe(new MyObserver<Note>() {
                    @Override
                    public void error(UnDealException throwable) throws Exception {
                        DialogHelper.getInstance().showMessageWithContext(getContext(), throwable.getErrorText());
                    }

                    @Override
                    public void complete() {
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "发布成功");

                        // After a successful publish the input is cleared and the notes list is
                        // reloaded from its first page.
                        noteInput.setText("");
                        notePageHelper.refresh();

                        // Waits for layouts until the first list item is a Note whose content
                        // equals the text just sent, then scrolls to the notes. The listener
                        // removes itself only when that match is found, so until then it runs on
                        // every layout pass.
                        noteList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 新发布的笔记出现在列表首位后，滚动到笔记区域
                                if (noteAdapter.getItems().size() > 0) {
                                    Object obj = noteAdapter.getItems().get(0);
                                    if (obj instanceof Note) {
                                        if (((Note) obj).content.equals(requestBean.content)) {
                                            noteList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            // The scroll target is the anchor's top plus
                                            // answerContent's top.
                                            answerScrollView.smoothScrollTo(0,noteAnchorText.getTop() + answerContent.getTop());
                                        }
                                    }
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    public MultiTypeAdapter noteAdapter;

    public RecyclerPageHelper.FourIdPageHelper notePageHelper;


    /**
     * Bundle key used by newInstance and onCreate to pass the question position.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Buffer reused on every scroll event, so no new array is allocated each time.
     */
    public int[] anchorLocation = new int[2];

    public final void updateTitle() {
        questionText.setText(Html.fromHtml(question.titleHtml, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * Renders option row i: its prefix, its HTML content and the prefix badge colors. After
     * confirmation there are four cases: chosen and correct, chosen and wrong, neither, and
     * correct but not chosen, each with its own background. Before confirmation only chosen versus
     * not chosen matters. i must be a valid index into both optionViews and question.items.
     */
    public final void updateOptionStyle(int optionIndex) {
        ConstraintLayout layoutOption = optionViews.get(optionIndex);
        Question.ItemsDTO itemsDTO = question.items.get(optionIndex);
        TextView tvTitle = layoutOption.findViewById(R.id.tv_title);
        TextView tvContent = layoutOption.findViewById(R.id.tv_content);

        tvTitle.setText(itemsDTO.prefix);
        tvContent.setText(Html.fromHtml(itemsDTO.content, Html.FROM_HTML_MODE_COMPACT));
        if (question.isConfirmReply) {
            boolean selectedCorrect = itemsDTO.isChoose && itemsDTO.isAnswer;
            boolean selectedWrong = itemsDTO.isChoose && !itemsDTO.isAnswer;
            boolean correctUnselected = !itemsDTO.isChoose && itemsDTO.isAnswer;
            boolean neutral = !itemsDTO.isChoose && !itemsDTO.isAnswer;
            if (selectedCorrect) {
                tvTitle.setTextColor(getContext().getColor(R.color.white));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), selectedBackground()));
            } else if (selectedWrong) {
                tvTitle.setTextColor(getContext().getColor(R.color.white));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), wrongBackground()));
            } else if (neutral) {
                tvTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.font1));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), unselectedBackground()));
            } else if (correctUnselected) {
                tvTitle.setTextColor(getContext().getColor(R.color.main_color));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), correctBackground()));
            }
        } else {
            if (itemsDTO.isChoose) {
                tvTitle.setTextColor(getContext().getColor(R.color.white));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), selectedBackground()));
            } else {
                tvTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.font1));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), unselectedBackground()));
            }
        }
    }

    /**
     * Each of these badge helpers gives ONE_OPTION and SWITCH a bg_circle drawable. Every other
     * type, MUCH_OPTION included, gets the matching bg_1234_limit drawable.
     */
    public final int unselectedBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return R.drawable.bg_circle_dark2_1;
        }
        if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return R.drawable.bg_1234_limit_dark_3;
        }
        return R.drawable.bg_1234_limit_dark_3;
    }

    public final int selectedBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return R.drawable.bg_circle_high;
        }
        if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return R.drawable.bg_1234_limit_high4;
        }
        return R.drawable.bg_1234_limit_high4;
    }

    public final int correctBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return R.drawable.bg_circle_high2;
        }
        if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return R.drawable.bg_1234_limit_high3;
        }
        return R.drawable.bg_1234_limit_high3;
    }

    public final int wrongBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return R.drawable.bg_circle_warn;
        }
        if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return R.drawable.bg_1234_limit_warn;
        }
        return R.drawable.bg_1234_limit_warn;
    }

    /**
     * Walks optionViews by index, so question.items must be at least as long as the list of views.
     */
    public final void refreshOptionStyles() {
        for (int i = 0; i < optionViews.size(); i++) {
            updateOptionStyle(i);
        }
    }

    /**
     * Loads the string as UTF-8 HTML with no base or history URL. A null WebView is only logged.
     */
    public final void loadHtml(WebView wv, String html) {
        if (wv != null) {
            String mimeType = "text/html";
            String encoding = "utf-8";
            wv.loadDataWithBaseURL(null, html, mimeType, encoding, null);
        } else {
            XLog.e("webView 为null");
        }
    }

    public final void updateMaterialText() {
        materialText.setText(Html.fromHtml(question.multipleQuestionMaterial, Html.FROM_HTML_MODE_COMPACT));
    }


    /**
     * The answer layout is applied only while the helper reports that answers are shown. Otherwise
     * the option area is left untouched.
     */
    public final void refreshAnswerIfReady() {
        boolean shouldShowAnswer = getPresenter().isShowAnswer();
        if (shouldShowAnswer) {
            applyAnswerLayout();
        }
    }

    /**
     * Two layouts. A confirmed question hides the not-sure card, uses 30 dp bottom padding and
     * reveals the answer panel. An unconfirmed one hides the answer panel, the AI entry and the
     * note bar, and shows the raised not-sure card with 166 dp bottom padding.
     */
    public final void applyAnswerLayout() {
        updateBackgroundColors();
        if (question.isConfirmReply) {
            notSureCard.setVisibility(View.GONE);
            optionsLayout.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 30));
            if (getPresenter().isShowAnswer()) {
                answerContent.setVisibility(View.VISIBLE);
            }

            // The listener removes itself on the first layout in which the panel is visible. It
            // scrolls only when isNeedScroll is set, so answers shown on first load stay at the
            // top.
            answerContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (answerContent.getVisibility() == View.VISIBLE) {
                        answerContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!isNeedScroll){
                            return;
                        }

                        // The smooth scroll to the panel's top runs after a 100 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                answerScrollView.smoothScrollTo(0, answerContent.getTop());
                            }
                        }, 100);
                    }
                }
            });
            setupAnswerView();

        } else {
            hideNoteInput();
            aiWindow.setVisibility(View.GONE);
            answerContent.setVisibility(View.GONE);
            notSureCard.setVisibility(View.VISIBLE);
            //阴影

            if (AppManager.getInstance().getDataManager().getNightOrDay() == 1) {
                notSureCard.setCardBackgroundColor(getContext().getColor(R.color.cv));
            } else {
                notSureCard.setCardBackgroundColor(getContext().getColor(R.color.cv_night));
            }

            notSureCard.setElevation(DisplayUtil.dpToPx(getContext(), 20));
            optionsLayout.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 166));
        }
    }

    /**
     * Enables or greys out the confirm button based on how many options are chosen. It needs
     * confirmButton to exist; buildOptions creates it only for MUCH_OPTION and ONE_OR_MANY, and
     * onOptionClick calls this method only for those types.
     */
    public final void updateConfirmButton() {
        if (question.isConfirmReply) {
            confirmButton.setVisibility(View.GONE);
            return;
        }

        confirmButton.setVisibility(View.VISIBLE);
        //遍历找选中个数
        int chooseCount = 0;
        for (int i = 0; i < question.items.size(); i++) {
            if (question.items.get(i).isChoose) {
                chooseCount++;
            }
        }

        // MUCH_OPTION needs at least two choices, or just one when the question has shared
        // material. Example: one choice with empty material leaves the button grey, while two
        // choices enable it. ONE_OR_MANY needs one or more choices.
        if ((question.getQuestionType() == QuestionType.ONE_OPTION && chooseCount == 1)
                || question.getQuestionType() == QuestionType.SWITCH && chooseCount == 1
                || question.getQuestionType() == QuestionType.MUCH_OPTION && chooseCount >= 1 && !TextUtils.isEmpty(question.multipleQuestionMaterial)
                || question.getQuestionType() == QuestionType.MUCH_OPTION && chooseCount > 1
                || question.getQuestionType() == QuestionType.ONE_OR_MANY && chooseCount >= 1) {

            confirmButton.setCardBackgroundColor(getContext().getColor(R.color.main_color));
            confirmButton.setCardElevation(5);
            TextView textView_confirm = confirmButton.findViewById(R.id.tv_confirm);

            textView_confirm.setTextColor(SkinCompatResources.getColor(getContext(), R.color.white));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits the current reply. SubmitObserver then hides the button and shows
                    // the answer.
                    getPresenter().answerCurrent().subscribe(new SubmitObserver());
                }
            });


        } else {
            //置为灰色
            confirmButton.setCardBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.tp_bg_22));
            confirmButton.setCardElevation(0);
            TextView textView_confirm = confirmButton.findViewById(R.id.tv_confirm);
            textView_confirm.setTextColor(SkinCompatResources.getColor(getContext(), R.color.font5));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the grey button names the question type and asks the user to choose
                    // an answer.
                    DialogHelper.getInstance().showMessageWithContext(getContext(), "此题为" + question.getQuestionType().getValue() + "，请选择答案");
                }
            });

        }

    }

    public final void buildOptions() {
        // Option views are built only when the list is empty or belongs to an earlier options
        // layout. Later calls just restyle, so the view count is fixed by the first question's
        // items. refreshOptionStyles indexes question.items by view index, so items must be at
        // least that long.
        if (optionViews == null || optionViews.size() == 0 || optionViews.get(0).getParent() != optionsLayout) {
            // Rows are chained vertically: the first is pinned to the layout's top, each later one
            // to the bottom of the previous row, each with a 10 dp top gap.
            optionViews = new ArrayList<>();
            optionsLayout.removeAllViews();
            int lastViewId = -1;

            for (int i = 0; i < question.items.size(); i++) {
                ConstraintLayout layoutOption = (ConstraintLayout) getLayoutInflater().inflate(R.layout.item_radio, null);

                int viewId = View.generateViewId();
                layoutOption.setId(viewId);

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (lastViewId == -1) {//说明是第一个
                    params.topToTop = optionsLayout.getId();
                } else {
                    params.topToBottom = lastViewId;
                }
                params.leftToLeft = optionsLayout.getId();
                params.rightToRight = optionsLayout.getId();
                params.topMargin = DisplayUtil.dpToPx(getContext(), 10);
                optionsLayout.addView(layoutOption, params);
                // finalI fixes the index each row reports to onOptionClick, matching its position
                // in question.items.
                int finalI = i;
                layoutOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XLog.i("点击选项");
                        onOptionClick(finalI);
                    }
                });
                optionViews.add(layoutOption);
                lastViewId = viewId;
            }


            // The confirm button sits 60 dp below the last row, is inset 45 dp on both sides and
            // is pinned to the layout's bottom. The optionsLayout.removeAllViews above drops any
            // earlier button.
            if (question.questionType == QuestionType.MUCH_OPTION || question.questionType == QuestionType.ONE_OR_MANY) {
                confirmButton = (CardView) getLayoutInflater().inflate(R.layout.item_confirm, null);
                confirmButton.setCardElevation(5);
                ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(0, DisplayUtil.dpToPx(getContext(), 45));
                params1.topToBottom = lastViewId;
                params1.leftToLeft = optionsLayout.getId();
                params1.rightToRight = optionsLayout.getId();
                params1.bottomToBottom = optionsLayout.getId();
                params1.leftMargin = DisplayUtil.dpToPx(getContext(), 45);
                params1.rightMargin = DisplayUtil.dpToPx(getContext(), 45);
                params1.topMargin = DisplayUtil.dpToPx(getContext(), 60);
                params1.bottomMargin = DisplayUtil.dpToPx(getContext(), 10);
                optionsLayout.addView(confirmButton, params1);

                updateConfirmButton();
            }


            // Not sure logs an analytics event and skips the question, using the same observer as
            // a normal answer.
            notSureCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent("test_not_sure");
                    getPresenter().skipCurrent().subscribe(new SubmitObserver());
                }
            });
        }

        refreshOptionStyles();
    }

    /**
     * Taps are ignored after confirmation.
     */
    public final void onOptionClick(int i) {
        if (question.isConfirmReply) {
            return;
        }
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            // The toggled state is computed before all options are cleared, so tapping the chosen
            // option again leaves nothing selected. The reply is submitted right away.
            boolean choose = !question.items.get(i).isChoose;
            //清楚所有选择
            for (int j = 0; j < question.items.size(); j++) {
                question.items.get(j).isChoose = false;
            }
            //选中该选项
            question.items.get(i).isChoose = choose;
            getPresenter().answerCurrent().subscribe(new SubmitObserver());
        } else if (question.getQuestionType() == QuestionType.MUCH_OPTION || question.getQuestionType() == QuestionType.ONE_OR_MANY) {
            // Multi-select types only toggle and restyle the tapped row. Submitting waits for the
            // confirm button.
            question.items.get(i).isChoose = !question.items.get(i).isChoose;
            updateOptionStyle(i);
            updateConfirmButton();
        }
    }

    /**
     * The helper is looked up from the data manager on every call, keyed by the hosting activity.
     */
    public final PracticePager getPresenter() {
        return AppManager.getInstance().getDataManager().getActivityHelper(getActivity());
    }

    /**
     * Option rows in the same order as question.items. buildOptions rebuilds this list when it is
     * empty or its rows are no longer inside optionsLayout.
     */
    public List<ConstraintLayout> optionViews;

    /**
     * Returning from either video player runs loadAnalyzeVideo again, which recomputes the entry's
     * label and click target from the current VIP level and play history.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadAnalyzeVideo();
    }

    /**
     * Shared by every submit path (single-choice tap, confirm, not sure). Errors show the server
     * text; on completion the answer view is re-rendered.
     */
    public class SubmitObserver extends MyObserver<Object> {

        @Override
        public void error(UnDealException throwable) throws Exception {
            DialogHelper.getInstance().showMessageWithContext(getContext(), throwable.getErrorText());
        }

        @Override
        public void complete() {

            // This turns on the scroll to the answer panel in applyAnswerLayout for this and later
            // renders.
            isNeedScroll = true;

            if (confirmButton != null) {
                confirmButton.setVisibility(View.GONE);
            }
            refreshOptionStyles();
            // Setting refreshing lets setupNoteList mark the notes list as prepared and add the
            // loading footer, just as on a first load.
            refreshing = true;
            refreshAnswerIfReady();
            refreshing = false;

        }
    }

    /**
     * With no shared material the guideline moves to 0 and the drag handle is hidden. With
     * material the split starts at 40% and the handle gets the drag listener.
     */
    public final void updateMaterial() {
        if ((TextUtils.isEmpty(question.multipleQuestionMaterial))) {
            materialScrollView.setVisibility(View.GONE);
            guideline.setGuidelinePercent(0f);

            dragHandle.setVisibility(View.GONE);
            shadowLayout.setElevation(DisplayUtil.dpToPx(getContext(), 0));
        } else {
            materialScrollView.setVisibility(View.VISIBLE);
            guideline.setGuidelinePercent(0.4f);
            updateMaterialText();
            shadowLayout.setElevation(DisplayUtil.dpToPx(getContext(), 10));

            dragHandle.setVisibility(View.VISIBLE);

            dragHandle.setOnTouchListener(new GuideDragListener());
        }
    }

    /**
     * Drags the guideline that splits the material pane from the answer pane. ACTION_DOWN turns
     * off pager swiping and ACTION_UP turns it back on. Other actions, cancel included, return
     * false and leave swiping as it was.
     */
    public class GuideDragListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 在按下时启动拖动操作
                    if (getPresenter().getPager() != null) {
                        getPresenter().getPager().setUserInputEnabled(false);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int totalHeight = contentLayout.getHeight();

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();

                    // 更新Guideline的位置
                    int[] location = new int[2];
                    contentLayout.getLocationOnScreen(location);

                    int parentRelativeY = location[1];
                    // Finger Y on screen, minus the content top, divided by the content height.
                    // Example: top 200, height 1600, rawY 1000 gives 800 / 1600 = 0.5.
                    float newPercent = (event.getRawY() - parentRelativeY) / totalHeight;

                    // The split is clamped to the 0.1 to 0.9 range, so neither pane can shrink to
                    // nothing.
                    if (newPercent > 0.9) {
                        newPercent = 0.9f;
                    } else if (newPercent < 0.1) {
                        newPercent = 0.1f;
                    }
                    params.guidePercent = newPercent;
                    guideline.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                    // 在释放时结束拖动操作
                    if (getPresenter().getPager() != null) {
                        getPresenter().getPager().setUserInputEnabled(true);
                    }

                    return true;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Starts false, so an answer shown on first load does not scroll. SubmitObserver.complete sets
     * it to true.
     */
    public boolean isNeedScroll = false;

    /**
     * Feedback dialog. On confirm the entered text is sent with the question ID. The dialog closes
     * only on success; on error it stays open and shows the server message.
     */
    public final void showFeedbackDialog() {
        HintDialog dialog = new HintDialog(getContext(), true, null);

        dialog.setListener(new HintDialog.ConfirmListener() {
            @Override
            public void onConfirm(String FbNote) {
                getComponent().sendCourseEvent(FbNote, question.questionId).subscribe(new MyObserver<Object>() {
                    @Override
                    public void complete() {
                        super.complete();
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "提交成功，感谢您的反馈~");
                        dialog.dismiss();
                    }

                    @Override
                    public void error(UnDealException throwable) throws Exception {
                        super.error(throwable);
                        DialogHelper.getInstance().showMessageWithContext(getContext(), throwable.getErrorText());
                    }
                });
            }
        });

        dialog.show();
    }
}

/*
 * Shows one practice question, taken by index from the host activity's shared presenter, and lets
 * the user answer it and then study the answer. onViewCreated binds every view in bindViews and
 * then runs loadQuestion, which shows the material panel, the answer area (when the presenter
 * supports answer mode), the title and the option rows. Taps on options, the confirm card and the
 * unsure card send answers through the presenter, and each result lands in AnswerObserver, which
 * recolours the options and reveals the answer area. The answer area holds the correct and chosen
 * answers, the guess flag, the score, HTML analysis, video entries and a paged note list with a
 * note input bar that appears and hides with scrolling. The flags loading, refreshTriggered,
 * noteLoadPending and scrollOnLayout carry state between these steps, so their order of setting
 * matters.
 */
package com.galbevio.kbdao.question.knowledge.study;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.galbevio.kbdao.vm.BaseFragment;
import com.lib.ui.ItemViewMultiStateFoot;
import com.lib.ui.view.RecyclerViewScrollListener;
import com.lib.videoplayer.kbd.modul.KBDVideo;
import com.umeng.analytics.MobclickAgent;

import app.common.LogUtil;
import app.AppManager;
import app.data.model.Note;
import app.html.QuestionAnswerUtils;
import app.practice.page.QuestionPresenter;
import app.common.SpObjectStore;
import app.paging.RecyclerPageHelper;
import app.init.ActivityLauncher;
import app.init.DisplayUtil;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;
import app.util.CommonUtils;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class Question_KnowledgeFg
        extends BaseFragment {
    /**
     * Position of this fragment's question in the presenter's list. onCreate reads it from the
     * "param1" argument, and loadQuestion and onQuestionChanged use it to fetch the question.
     */
    public int questionIndex;
    /**
     * Question currently shown. Most methods dereference it, so they must only run after
     * loadQuestion or onQuestionChanged has assigned it.
     */
    public Question question;
    /**
     * True only while loadQuestion runs and while AnswerObserver.complete calls showAnswerIfReady.
     * setupNoteList reads it to decide whether to defer the first note refresh until the input bar
     * first appears.
     */
    public boolean loading = false;

    public TextView titleText;//题干
    public ConstraintLayout optionsLayout;//选项布局
    /**
     * Row views in the same order as question.items, so index i of this list and index i of items
     * describe the same option; bindOption and the click listeners depend on this.
     */
    public List<ConstraintLayout> optionViews;//所有选项布局
    public CheckBox guessCheckBox;//蒙对
    public TextView myAnswerText;
    public TextView rightAnswerText;
    public TextView reportErrorText;//纠错按钮
    public WebView analysisWeb;//解析标签内容
    public ConstraintLayout analysisVideoLayout;//解析视频布局
    public TextView analysisVideoButton;//解析视频按钮
    public WebView examWeb;//考核标签内容
    public ConstraintLayout examVideoLayout;//考核视频布局

    public WebView fullExamWeb;//全部考察标签内容
    public TextView relationHintText;//关联知识点布局
    public WebView relationWeb;//关联知识内容

    public RelativeLayout feedbackLayout;//笔记输入布局
    public EditText noteEdit;//笔记输入框
    public TextView feedbackSubmit;//笔记发布按钮

    public CardView noOptionCard;//选项卡片控件
    public RelativeLayout dragLayout;//材料栏拉伸 block
    public RelativeLayout audioLayout;
    public ConstraintLayout contentLayout;//拉伸布局内底布局
    public Guideline splitGuideline;//解析布局拉伸分界线
    public RecyclerView noteList;//考霸笔记rv
    public DividerItemDecoration dividerDecoration;
    /**
     * Paging helper for the note list, created on the first setupNoteList call and filtered by
     * course, knowledge and question ids; refresh and loadMore fill the list the adapter shows.
     */
    public RecyclerPageHelper.ThreeIdPageHelper noteLoader;
    /**
     * Its items are the helper's own list (set in setupNoteList), so changes the helper makes show
     * up after notifyDataSetChanged; a null adapter also marks that the note list has not been set
     * up yet.
     */
    public MultiTypeAdapter adapter;

    /**
     * Its position in the window is what updateFeedbackVisibility compares with the screen height,
     * and postNote scrolls to it after a note is published.
     */
    public TextView noteAnchorText;//笔记布局textView

    //btn
    public TextView scoreText;//分数
    /**
     * Created only in buildOptions for MUCH_OPTION and ONE_OR_MANY questions; for other types it
     * stays null, so updateConfirmButton must only be reached for those two types.
     */
    public CardView confirmButton;
    /**
     * This class only ever sets it to true, in showFeedback, so the deferred note refresh happens
     * at most once and setupNoteList stops adding the loading footer afterwards.
     */
    public boolean refreshTriggered = false;//是否 触发了  滚动加载。
    /**
     * Set by AnswerObserver.complete before the answer area is shown, so the one-shot layout
     * listener in showAnswerView scrolls down to the answer only after the user has just answered,
     * not on a plain load.
     */
    public boolean scrollOnLayout;//布局完成后是否滚动到答案布局
    /**
     * Reused output buffer for getLocationInWindow; index 1 holds the anchor's vertical window
     * position read by updateFeedbackVisibility.
     */
    public int[] location = new int[2];// 用来保存view 所在窗口的位置 包含了标题栏高度.
    /**
     * -1 is the "not measured yet" sentinel that getScreenHeight checks before filling it.
     */
    public int screenHeight = -1;// 屏幕高度
    public AIWindowView aiWindow;//chatgpt浮窗
    public ConstraintLayout gotoKnowledgeLayout;//前去学习布局

    /**
     * The index is stored under "param1", the same key onCreate reads back into questionIndex.
     */
    public static Question_KnowledgeFg newInstance(int param1) {
        Question_KnowledgeFg fragment = new Question_KnowledgeFg();
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs bindViews to have run and question to hold its items; loadQuestion and
     * onQuestionChanged call it only when the question title is non-empty.
     */
    public final void buildOptions() {
        // Rows are created once per options layout, when optionViews is empty or holds an
        // earlier layout's rows. Later calls only rebind colours from the items' flags. Rows
        // follow question.items order, which bindOption relies on.
        if (optionViews == null || optionViews.size() == 0 || optionViews.get(0).getParent() != optionsLayout) {
            optionViews = new ArrayList<>();
            optionsLayout.removeAllViews();
            // -1 means no row has been added yet, so the first row is pinned to the layout's top
            // and each later row to the bottom of the one before; after the loop it holds the last
            // row's id, which anchors the confirm card.
            int topId = -1;
            for (int i = 0; i < question.items.size(); i++) {
                // Inflated without a parent because the ConstraintLayout params are supplied when
                // the row is added below.
                ConstraintLayout v = (ConstraintLayout) getLayoutInflater().inflate(com.galbevio.kbdao.tiku.R.layout.item_radio, null);
                // Every row comes from the same layout resource, so each gets a fresh id; the
                // constraints of the next row and the confirm card refer to these ids.
                int id = View.generateViewId();
                v.setId(id);
                // Width 0 lets the left and right constraints set the width, so each row spans the
                // options layout.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (topId == -1) {
                    lp.topToTop = optionsLayout.getId();
                } else {
                    lp.topToBottom = topId;
                }
                lp.leftToLeft = optionsLayout.getId();
                lp.rightToRight = optionsLayout.getId();
                lp.topMargin = DisplayUtil.dpToPx(getContext(), 10);
                optionsLayout.addView(v, lp);
                // A copy that the click listener can capture, so each row reports its own index to
                // onOptionSelected.
                int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.info("点击选项");
                        onOptionSelected(finalI);
                    }
                });
                optionViews.add(v);
                topId = id;
            }
            // Only these two types get a confirm card; single-choice and judgement questions
            // submit at the first tap in onOptionSelected.
            if (question.questionType == QuestionType.MUCH_OPTION || question.questionType == QuestionType.ONE_OR_MANY) {
                confirmButton = (CardView) getLayoutInflater().inflate(com.galbevio.kbdao.tiku.R.layout.item_confirm, null);
                confirmButton.setCardElevation(5f);
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, DisplayUtil.dpToPx(getContext(), 45));
                lp.topToBottom = topId;
                lp.leftToLeft = optionsLayout.getId();
                lp.rightToRight = optionsLayout.getId();
                // Pinning the card to the layout's bottom closes the vertical chain, so the
                // options layout wraps the rows and the card.
                lp.bottomToBottom = optionsLayout.getId();
                lp.leftMargin = DisplayUtil.dpToPx(getContext(), 45);
                lp.rightMargin = DisplayUtil.dpToPx(getContext(), 45);
                lp.topMargin = DisplayUtil.dpToPx(getContext(), 60);
                lp.bottomMargin = DisplayUtil.dpToPx(getContext(), 10);
                optionsLayout.addView(confirmButton, lp);
                // Gives the new card its enabled or disabled look from whatever choices the
                // question already holds.
                updateConfirmButton();
            }

            // Set only when rows are rebuilt; marking the question as unsure goes through the same
            // AnswerObserver as a normal submission, so the answer area appears afterwards too.
            noOptionCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportEvent("test_not_sure");
                    getViewModel().markUnsure().subscribe(new AnswerObserver());
                }
            });
        }
        // Runs on every call, including when the rows are reused, so option colours always follow
        // the current isChoose, isAnswer and isConfirmReply flags.
        bindAllOptions();
    }


    /**
     * Must run before any other method here, since they all use the fields it fills; onViewCreated
     * calls it right before loadQuestion.
     */
    public final void bindViews(View v) {
        titleText = v.findViewById(com.galbevio.kbdao.tiku.R.id.wv_question);
        optionsLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.cl_options);
        TextView tv = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_title);
        TextView tv1 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_content);
        noOptionCard = v.findViewById(com.galbevio.kbdao.tiku.R.id.cv_noOption);
        View diver = v.findViewById(com.galbevio.kbdao.tiku.R.id.diver);
        TextView tv3 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_dddddd);
        ConstraintLayout clAnswerState = v.findViewById(com.galbevio.kbdao.tiku.R.id.cl_answer_state);
        TextView tv4 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_right);
        rightAnswerText = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_right);
        TextView tv5 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_my);
        myAnswerText = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_my);
        guessCheckBox = v.findViewById(com.galbevio.kbdao.tiku.R.id.rb_meng);
        TextView tv6 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_score);
        TextView tv7 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_score);
        TextView tv8 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_jiexi);
        reportErrorText = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_jiucuo);
        analysisWeb = v.findViewById(com.galbevio.kbdao.tiku.R.id.wv_jiexi);
        analysisVideoLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.cl_video_jiexi);
        TextView tv9 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_video);
        analysisVideoButton = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_video_jiexi_goto);

        TextView tv10 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_kaohe);
        examWeb = v.findViewById(com.galbevio.kbdao.tiku.R.id.wv_kaohe);
        examVideoLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.cl_video_kaohe);
        TextView tv11 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_video_kaohe);
        TextView tv12 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_video_kaohe_go);
        ConstraintLayout clKb = v.findViewById(com.galbevio.kbdao.tiku.R.id.gl_kb);
        TextView tv13 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_eeee);
        TextView tv14 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_fffff);
        TextView tv15 = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_quanbukaocha);
        fullExamWeb = v.findViewById(com.galbevio.kbdao.tiku.R.id.wv_quanbukaocha);
        relationHintText = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_guanlian);
        relationWeb = v.findViewById(com.galbevio.kbdao.tiku.R.id.wv_guanlian);

        noteAnchorText = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_ggggggg);

        feedbackLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.cv_fb);
        feedbackSubmit = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_fb);
        noteEdit = v.findViewById(com.galbevio.kbdao.tiku.R.id.et_fb);
        RelativeLayout rlScore = v.findViewById(com.galbevio.kbdao.tiku.R.id.rl_score);
        RelativeLayout rlScoreContent = v.findViewById(com.galbevio.kbdao.tiku.R.id.rl_score_content);
        ImageView ivScore = v.findViewById(com.galbevio.kbdao.tiku.R.id.iv_score);
        TextView scoreTitle = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_hint_score);
        scoreText = v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_score222);
        answerContent = v.findViewById(com.galbevio.kbdao.tiku.R.id.inclue_answer_content);
        answerScroll = v.findViewById(com.galbevio.kbdao.tiku.R.id.nv_answer);
        materialScroll = v.findViewById(com.galbevio.kbdao.tiku.R.id.nv_cailiao);
        materialText = v.findViewById(com.galbevio.kbdao.tiku.R.id.wv_cailiao);
        dragLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.rl_drag);
        audioLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.rl_yingyin);
        contentLayout = v.findViewById(com.galbevio.kbdao.tiku.R.id.cl_content);
        splitGuideline = v.findViewById(com.galbevio.kbdao.tiku.R.id.guideline);
        noteList = v.findViewById(com.galbevio.kbdao.tiku.R.id.rv_content);
        gotoKnowledgeLayout=v.findViewById(com.galbevio.kbdao.tiku.R.id.cl_goto_questions_knowledge);
        TextView gotoKnowledge=v.findViewById(com.galbevio.kbdao.tiku.R.id.tv_goto_questions_knowledge);
        // The entry for going to study the knowledge point starts hidden and nothing in this class
        // shows it.
        gotoKnowledgeLayout.setVisibility(View.GONE);

        //答案页面滚动
        answerScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Passes each scroll step of the answer panel on, so the note input bar can follow
                // the note anchor into and out of view.
                updateFeedbackVisibility(scrollY, oldScrollY);
            }
        });
        //chatgpt
        aiWindow=v.findViewById(com.galbevio.kbdao.tiku.R.id.ai_window);

    }

    /**
     * Handles the result of every answer submission: a tap on a single-choice option, the confirm
     * card, and the unsure card.
     */
    public class AnswerObserver extends MyObserver {

        @Override
        public void complete() {
            // Set before showAnswerIfReady so the layout listener that showAnswerView adds will
            // scroll down to the answer area.
            scrollOnLayout = true;
            if (confirmButton != null) {
                confirmButton.setVisibility(View.GONE);
            }
            // Recolours every row from the question's current flags, so chosen, correct and wrong
            // options are marked after the answer.
            bindAllOptions();
            // Raised around showAnswerIfReady so that setupNoteList, reached through
            // showAnswerView and bindAnswerViews, defers the note refresh instead of loading at
            // once.
            loading = true;
            showAnswerIfReady();
            loading = false;
        }

        @Override
        public void error(UnDealException e) throws Exception {
            // On failure only a message is shown; the rows and answer area keep their current
            // state.
            DialogHelper.getInstance().showMessageWithContext(getContext(), e.getErrorText());
        }

    }


    public NestedScrollView answerScroll;//包围 笔记和回答的  大布局
    public NestedScrollView materialScroll;//包围材料和题目的大布局
    public TextView materialText;//材料布局
    /**
     * Included layout holding the answer details; its visibility gates the note input bar in
     * updateFeedbackVisibility, and its top is the scroll target after answering.
     */
    public View answerContent;//答案布局

    /**
     * 更新解析视频入口
     */
    public final void updateAnalysisVideo() {
        // No analysis video: the entry is hidden and its click listener cleared.
        if (TextUtils.isEmpty(question.analyzeVideo)) {
            analysisVideoLayout.setVisibility(View.GONE);
            analysisVideoLayout.setOnClickListener(null);
        } else {
            analysisVideoLayout.setVisibility(View.VISIBLE);
            // The label and click action depend on the user's level, which arrives asynchronously;
            // on error the entry is hidden again.
            AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
                @Override
                public void error(UnDealException e) throws Exception {
                    super.error(e);
                    analysisVideoLayout.setVisibility(View.GONE);
                }

                @Override
                public void success(@NonNull Integer integer) throws Exception {
                    super.success(integer);
                    analysisVideoLayout.setVisibility(View.VISIBLE);
                    // Stored history is a JSON array of video URLs; the default "[]" parses to an
                    // empty list.
                    SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("videoPlayHistory", Context.MODE_PRIVATE);
                    String videoHistory = sharedPreferences.getString("playOneTimesVideos", "[]");
                    TypeToken<List<String>> stringTypeToken = new TypeToken<List<String>>() {
                    };
                    List<String> strings = new Gson().fromJson(videoHistory, stringTypeToken.getType());
                    // Level 0 or below, with a non-empty history that lacks this video, sends the
                    // user to the membership page. E.g. level 0, history ["x"], video "y" goes to
                    // that page; level 0 with an empty history, or a history already holding "y",
                    // falls to the else branch as a free trial.
                    if (integer <= 0 && strings != null && strings.size() != 0 && !strings.contains(question.analyzeVideo)) {
                        analysisVideoButton.setText("视频讲解");
                        analysisVideoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityLauncher.openVipPage(getActivity());
                            }
                        });
                    } else {
                        // A positive level labels the button as a video explanation, otherwise as
                        // a free trial; both cases open the player.
                        if (integer > 0) {
                            analysisVideoButton.setText("视频讲解");
                        } else {
                            analysisVideoButton.setText("免费试看");
                        }
                        analysisVideoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The URL is checked again at click time, since the listener reads
                                // the question field when tapped, not when the listener was set.
                                if (!TextUtils.isEmpty(question.analyzeVideo)) {
                                    KBDVideo kbdVideo = new KBDVideo();
                                    kbdVideo.setHighVideoUrl(question.highAnalyzeVideo);
                                    kbdVideo.setNomalVideoUrl(question.analyzeVideo);
                                    kbdVideo.setImageUrl(question.analyzeVideoFrame);
                                    // Opened for a result so that onActivityResult re-runs
                                    // updateAnalysisVideo when the player closes.
                                    ActivityLauncher.openTestVideoForResult(Question_KnowledgeFg.this, kbdVideo, -1.0F);
                                } else {
                                    DialogHelper.getInstance().showMessageWithContext(getContext(), "抱歉，视频还未准备好");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 根据答案区域的滚动位置显示或隐藏笔记输入栏
     *
     * @param scrollY
     * @param oldScrollY
     */
    public final void updateFeedbackVisibility(int scrollY, int oldScrollY) {
        // The bar only matters once the answer is visible; otherwise it is always hidden.
        if (answerContent.getVisibility() == View.VISIBLE) {
            // location[1] is the anchor's top in window pixels, which includes the title bar
            // height.
            noteAnchorText.getLocationInWindow(location);
            if (feedbackLayout.getVisibility() == View.GONE) {
                //没有控件在显示
                if (location[1] < getScreenHeight() && scrollY - oldScrollY >= 0) {
                    // Shown when the anchor is above the screen bottom and the panel is scrolling
                    // down or still. E.g. screen height 2000, anchor at 1800, scrollY 500 from 480
                    // (change +20) shows the bar.
                    showFeedback();
                }
            } else if (feedbackLayout.getVisibility() == View.VISIBLE) {
                //有控件在显示。
                if (location[1] >= getScreenHeight() && scrollY - oldScrollY <= 0) {
                    // Hidden when the anchor is at or below the screen bottom and the panel
                    // scrolls up or is still. E.g. anchor at 2100 with screen height 2000 and a
                    // change of -30 hides the bar.
                    hideFeedback();
                }
            }

        } else {
            hideFeedback();
        }
    }

    /**
     * Returning early when already hidden makes repeated calls cheap and keeps the elevation
     * change tied to a real state change.
     */
    public final void hideFeedback() {
        if (feedbackLayout.getVisibility() == View.GONE) {
            return;
        }
        feedbackLayout.setVisibility(View.GONE);
        feedbackLayout.setElevation(DisplayUtil.dpToPx(getContext(), 0));
    }

    /**
     * Returns early when already visible, so the submit listener and the deferred refresh are not
     * set up again on every scroll step.
     */
    public final void showFeedback() {
        if (feedbackLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        feedbackLayout.setVisibility(View.VISIBLE);
        feedbackLayout.setElevation(DisplayUtil.dpToPx(getContext(), 20));
        bindFeedbackSubmit();
        // Runs only when setupNoteList deferred loading (noteLoadPending) and no refresh was
        // started yet; refreshTriggered is raised first so later calls skip this, and the refresh
        // waits 500 ms.
        if (!refreshTriggered && noteLoadPending) {
            refreshTriggered = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    noteLoader.refresh();
                }
            }, 500);

        }
    }

    /**
     * Replaces any earlier listener; an empty note only shows a prompt and sends nothing.
     */
    public final void bindFeedbackSubmit() {
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noteEdit.getText().length() <= 0) {
                    DialogHelper.getInstance().showMessageWithContext(getContext(), "请输入笔记内容");
                } else {
                    postNote();
                }
            }
        });
    }
    /**
     * Set by setupNoteList while loading is true, meaning the first note page waits for the input
     * bar to appear; showFeedback checks it.
     */
    public boolean noteLoadPending = false;

    /**
     * The current user is fetched first because the display name in the request depends on it.
     */
    public final void postNote() {
        getComponent().getCurrentUser().subscribe(new MyObserver<User>() {
            @Override
            public void error(UnDealException e) throws Exception {
                DialogHelper.getInstance().showMessageWithContext(getContext(), e.getCode() + e.getErrorText());
            }

            @Override
            public void success(@NonNull User user) throws Exception {
                WechatInfo wechatInfo = (WechatInfo) SpObjectStore.getObject(requireContext(), "sp_wechat_bean");
                RequestBean requestBean = new RequestBean();
                requestBean.chapterId = getViewModel().getChapterId();
                requestBean.courseId = getViewModel().getCourseId();
                requestBean.knowledgeId = question.knowledgeId;
                requestBean.examChapterQuestionId = question.examChapterQuestionId;
                requestBean.questionTitle = question.title;
                // Name precedence: stored WeChat nickname if any; else the username; else a fixed
                // prefix plus the member id. E.g. no stored info, empty username and memberId 42
                // give the prefix followed by 42.
                requestBean.memberNickName = wechatInfo == null ? TextUtils.isEmpty(user.username) ? "岛民 " + user.memberId : user.username : wechatInfo.getNickName();
                requestBean.content = noteEdit.getText().toString();
                // The keyboard is hidden before the request is sent, so it is gone whether the
                // save succeeds or fails.
                hideKeyboard(noteEdit);
                getComponent().saveAnswerInfo(requestBean).subscribe(new MyObserver<Note>() {
                    @Override
                    public void complete() {
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "发布成功");
                        // On success the input is cleared and the list reloaded; the text is kept
                        // on error so the user can try again.
                        noteEdit.setText("");
                        noteLoader.refresh();
                        // The refreshed list may lay out several times before the new note
                        // arrives, so this listener stays attached until the first item is a Note
                        // whose content equals the posted text.
                        noteList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (adapter.getItems().size() > 0) {
                                    Object o = adapter.getItems().get(0);
                                    if (o instanceof Note && ((Note) o).content.equals(requestBean.content)) {
                                        //新笔记出现后滚动到笔记列表位置
                                        noteList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        // The anchor's top is relative to answerContent, so adding
                                        // answerContent's top gives its offset inside the scroll
                                        // content.
                                        answerScroll.smoothScrollTo(0, noteAnchorText.getTop() + answerContent.getTop());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        DialogHelper.getInstance().showMessageWithContext(getContext(), e.getErrorText());
                    }
                });
            }
        });
    }

    /**
     * The first call builds the adapter, paging helper, item views, scroll listener and divider;
     * later calls only refresh the divider colour, redraw, and handle the loading case.
     */
    public final void setupNoteList() {
        //考霸笔记
        if (adapter == null) {
            adapter = new MultiTypeAdapter();
            noteLoader = new RecyclerPageHelper.ThreeIdPageHelper(noteList);
            // Notes are filtered by the question's course, knowledge point and question ids, so a
            // fragment only lists notes for its own question.
            noteLoader.setFilter(question.courseId, question.knowledgeId, question.examChapterQuestionId);
            ItemViewNote itemViewNote = new ItemViewNote();
            adapter.register(Note.class, itemViewNote);
            ItemViewMultiStateFoot foot = new ItemViewMultiStateFoot() {
                @Override
                public void onFootClick(View view) {
                    // A footer tap loads the next page after a 300 ms delay instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noteLoader.loadMore();
                        }
                    }, 300);
                }
            };
            foot.setLoadingText("正在加载考霸笔记...");
            foot.setMoreText("上拉加载更多...");
            adapter.register(ItemViewMultiStateFoot.FootState.class, foot);
            // The adapter shows the helper's own list, so pages the helper adds appear after it
            // notifies.
            adapter.setItems(noteLoader.getList());
            noteList.setLayoutManager(new LinearLayoutManager(getActivity()));
            noteList.setNestedScrollingEnabled(true);
            noteList.addOnScrollListener(new RecyclerViewScrollListener() {
                @Override
                public void onLoadMore() {
                    super.onLoadMore();
                    // Once the last page has loaded the listener removes itself, so further
                    // scrolling requests nothing.
                    if (noteLoader.isLastPage()) {
                        //最后一条
                        noteList.removeOnScrollListener(this);
                        return;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noteLoader.loadMore();
                        }
                    }, 300);
                }
            });
            dividerDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            noteList.addItemDecoration(dividerDecoration);
            noteList.setAdapter(adapter);
        }
        // Runs on every call so the divider drawable follows the current day or night setting; a
        // value of 1 picks the drawable without the night suffix.
        if (dividerDecoration != null) {
            Drawable draw = null;
            if (AppManager.getInstance().getDataManager().getNightOrDay() == 1) {
                draw = getContext().getDrawable(com.galbevio.kbdao.tiku.R.drawable.shape_heng_line_two);
            } else {
                draw = getContext().getDrawable(com.galbevio.kbdao.tiku.R.drawable.shape_heng_line_two_night);
            }
            dividerDecoration.setDrawable(draw);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //答案加载中。。。
        if (loading) {
            // While loading, the first page is not requested here; showFeedback does it later once
            // the bar appears.
            noteLoadPending = true;
            if (!refreshTriggered) {
                // Removing before adding keeps exactly one loading footer, at the end of the list,
                // however often this runs.
                noteLoader.getList().remove(ItemViewMultiStateFoot.FootState.LOADING);
                noteLoader.getList().add(ItemViewMultiStateFoot.FootState.LOADING);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares the correct answer with the reply text from QuestionAnswerUtils. If they match, the
     * guess checkbox is shown and guessRightFlag 1 shows the guessed label in the warning colour;
     * otherwise the reply appears in the main colour. A wrong reply hides the checkbox and shows
     * in the warning colour.
     */
    public final void updateGuessState() {
        String myAnswer = QuestionAnswerUtils.getReplyDisplay(question);
        if (question.correct.equals(myAnswer)) {
            guessCheckBox.setVisibility(View.VISIBLE);
            if (question.guessRightFlag == 1) {
                myAnswerText.setText("蒙对");
                myAnswerText.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.warn));
                guessCheckBox.setChecked(true);
            } else {
                myAnswerText.setText(myAnswer);
                myAnswerText.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.main_color));
                guessCheckBox.setChecked(false);
            }
        } else {
            guessCheckBox.setVisibility(View.GONE);
            myAnswerText.setText(myAnswer);
            myAnswerText.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.warn));
        }
    }

    /**
     * Full score only when a correct answer exists, it equals the joined chosen prefixes, and the
     * answer is not marked as guessed. E.g. score 2 prints "2.00"; the same right answer with
     * guessRightFlag 1 prints "0.00".
     */
    public final void updateScoreText() {
        if (!TextUtils.isEmpty(question.correct) && question.correct.equals(QuestionAnswerUtils.joinChosenPrefixes(question))
                && question.guessRightFlag == 0) {
            scoreText.setText(String.format("%.2f", question.score).toString());
        } else {
            //如果答错了
            scoreText.setText("0.00");
        }
    }


    public final void updateBackground() {
        if (AppManager.getInstance().getDataManager().getNightOrDay() == 1) {
            materialScroll.setBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.tp_bg_2));
            answerScroll.setBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.tp_bg_2));
        } else {
            materialScroll.setBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.tp_bg_2_night));
            answerScroll.setBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.tp_bg_2_night));
        }
    }

    public final void showMaterial() {
        materialText.setText(Html.fromHtml(question.multipleQuestionMaterial, Html.FROM_HTML_MODE_COMPACT));
    }

    public final void showTitle() {
        titleText.setText(Html.fromHtml(question.titleHtml, Html.FROM_HTML_MODE_COMPACT));
    }


    /**
     * Single-choice and judgement questions use the circle drawable; every other type, MUCH_OPTION
     * included, gets the same fallback drawable. The three getters below follow the same pattern.
     */
    public final int getSelectedBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_circle_high;
        } else if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_high4;
        }
        return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_high4;
    }

    public final int getAnswerBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_circle_high2;
        } else if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_high3;
        }
        return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_high3;
    }

    public final int getWrongBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_circle_warn;
        } else if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_warn;
        }
        return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_warn;
    }

    public final int getDefaultBackground() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_circle_dark2_1;
        } else if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_dark_3;
        }
        return com.galbevio.kbdao.tiku.R.drawable.bg_1234_limit_dark_3;
    }

    /**
     * Measured once per fragment instance from the default display and then reused from
     * screenHeight.
     */
    public final int getScreenHeight() {
        if (screenHeight == -1) {
            //如果没有获取过 屏幕高度
            WindowManager wm = (WindowManager) requireActivity().getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * i must be a valid index in both optionViews and question.items. The prefix and HTML content
     * are rebound on every call, then the prefix badge is coloured from the flags.
     */
    public final void bindOption(int i) {
        ConstraintLayout view = optionViews.get(i);
        Question.ItemsDTO itemsDTO = question.items.get(i);
        TextView tvTitle = view.findViewById(com.galbevio.kbdao.tiku.R.id.tv_title);
        TextView tvTextView = view.findViewById(com.galbevio.kbdao.tiku.R.id.tv_content);
        tvTitle.setText(itemsDTO.prefix);
        tvTextView.setText(Html.fromHtml(itemsDTO.content, Html.FROM_HTML_MODE_COMPACT));
        // Once answered, all four chosen/correct combinations are covered: chosen and correct use
        // the selected style, chosen and wrong the warning style, neither chosen nor correct the
        // default style, and correct but not chosen the answer style in the main colour.
        if (question.isConfirmReply) {//已经回答
            if (itemsDTO.isChoose && itemsDTO.isAnswer) {
                //正确答案，且自已选择
                tvTitle.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.white));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), getSelectedBackground()));
            } else if (itemsDTO.isChoose && !itemsDTO.isAnswer) {
                //错误答案，但自已选择了
                tvTitle.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.white));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), getWrongBackground()));
            } else if (!itemsDTO.isChoose && !itemsDTO.isAnswer) {
                //错误答案，自己未选择
                tvTitle.setTextColor(SkinCompatResources.getColor(getContext(), com.galbevio.kbdao.tiku.R.color.font1));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), getDefaultBackground()));
            } else if (!itemsDTO.isChoose && itemsDTO.isAnswer) {
                //正确答案，却自已未选
                tvTitle.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.main_color));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), getAnswerBackground()));
            }
        } else {//未回答
            // Before answering, only the user's own choice is shown; correctness is not revealed.
            if (itemsDTO.isChoose) {
                tvTitle.setTextColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.white));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), getSelectedBackground()));
            } else {
                tvTitle.setTextColor(SkinCompatResources.getColor(getContext(), com.galbevio.kbdao.tiku.R.color.font1));
                tvTitle.setBackground(SkinCompatResources.getDrawable(getContext(), getDefaultBackground()));
            }
        }

    }


    /**
     * Loops over the built rows, so before buildOptions has run optionViews is null and this must
     * not be called.
     */
    public final void bindAllOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            bindOption(i);
        }
    }


    /**
     * Looked up on every call from the data manager by host activity; nothing is cached in the
     * fragment.
     */
    public final QuestionPresenter getViewModel() {
        return AppManager.getInstance().getDataManager().getActivityPresenter(getActivity());
    }

    /**
     * 可显示答案时刷新答案布局。
     */
    public final void showAnswerIfReady() {
        // The answer view is refreshed only when the presenter supports answer mode; otherwise
        // nothing here changes.
        if (getViewModel().supportsAnswerMode()) {
            showAnswerView();
        }

    }

    /**
     * Re-reads the question at questionIndex and redraws material, background, answer area and
     * title; unlike loadQuestion it does not raise loading, so note loading is not deferred.
     */
    public void onQuestionChanged(int index) {
        question = getViewModel().getQuestionAt(questionIndex);
        updateMaterial();
        updateBackground();
        showAnswerIfReady();
        showTitle();
        if (!TextUtils.isEmpty(question.title)) {
            buildOptions();
        }
    }

    /**
     * Any screen opened for a result, such as the video player, triggers a re-check of the
     * analysis video entry on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateAnalysisVideo();
    }

    /**
     * 加载html
     *
     * @param html
     */
    public final void loadHtml(WebView webView, String html) {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            LogUtil.e("webView 为null");
        }
    }

    /**
     * 选择选项。
     *
     * @param index
     */
    public final void onOptionSelected(int index) {
        // Taps are ignored once the question's answer is confirmed.
        if (question.isConfirmReply) {
            return;
        } else {
            if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
                // The toggled value is computed before every item is cleared, so tapping the
                // chosen option unselects it. E.g. A chosen, tap A: all cleared and submitted with
                // none chosen; tap B: only B chosen and submitted.
                boolean isChoose = !question.items.get(index).isChoose;
                //单选和判断题。
                for (int i = 0; i < question.items.size(); i++) {
                    question.items.get(i).isChoose = false;
                }
                question.items.get(index).isChoose = isChoose;
                getViewModel().submitAnswer().subscribe(new Question_KnowledgeFg.AnswerObserver());
            } else if (question.getQuestionType() == QuestionType.MUCH_OPTION || question.getQuestionType() == QuestionType.ONE_OR_MANY) {
                //多选。
                question.items.get(index).isChoose = !question.items.get(index).isChoose;
                bindOption(index);
                updateConfirmButton();
            }
        }
    }

    /**
     * Sends the same event key, with no parameters, to both analytics libraries.
     */
    public final void reportEvent(String key) {
        //友盟
        MobclickAgent.onEvent(getActivity(), key);
        //极光
        JOperateInterface.getInstance(getActivity()).onEvent(key, null);
    }

    /**
     * Dereferences confirmButton, so it must only run for MUCH_OPTION and ONE_OR_MANY questions,
     * the only types buildOptions gives a card.
     */
    public final void updateConfirmButton() {
        if (question.isConfirmReply) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            //是否选择了选项
            int selectCount = 0;
            for (int i = 0; i < question.items.size(); i++) {
                if (question.items.get(i).isChoose) {
                    selectCount++;
                }
            }
            //当是单选和 判断题 ，且选择了任意的选项。   and  当是多选题，且有一项不为空，题干材料也不为空    and  多项选择，至少选两项。
            if (question.getQuestionType() == QuestionType.ONE_OPTION && selectCount == 1 || question.getQuestionType() == QuestionType.SWITCH && selectCount == 1 ||
                    question.getQuestionType() == QuestionType.MUCH_OPTION && selectCount >= 1 && !TextUtils.isEmpty(question.multipleQuestionMaterial) || question.getQuestionType() == QuestionType.MUCH_OPTION && selectCount > 1 ||
                    question.getQuestionType() == QuestionType.ONE_OR_MANY && selectCount >= 1) {
                confirmButton.setCardBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.main_color));
                confirmButton.setCardElevation(5f);
                ((TextView) confirmButton.findViewById(com.galbevio.kbdao.tiku.R.id.tv_confirm)).setTextColor(SkinCompatResources.getColor(getContext(), com.galbevio.kbdao.tiku.R.color.white));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getViewModel().submitAnswer().subscribe(new AnswerObserver());
                    }
                });
            } else {
                confirmButton.setCardBackgroundColor(SkinCompatResources.getColor(getContext(), com.galbevio.kbdao.tiku.R.color.tp_bg_22));
                confirmButton.setCardElevation(0f);
                ((TextView) confirmButton.findViewById(com.galbevio.kbdao.tiku.R.id.tv_confirm)).setTextColor(SkinCompatResources.getColor(getContext(), com.galbevio.kbdao.tiku.R.color.font5));
                // The disabled state installs a listener that does nothing, replacing any submit
                // listener set while the card was enabled.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    /**
     * 拖动调整材料区与答题区的分界线
     */
    public class DragTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The pager stops taking swipes while the finger is down, so vertical drags
                    // move the split instead of changing pages; ACTION_UP turns swipes back on.
                    if (getViewModel().getViewPager() != null) {
                        getViewModel().getViewPager().setUserInputEnabled(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //内容布局的高度
                    int layout = contentLayout.getHeight();
                    //分界线的布局参数
                    ConstraintLayout.LayoutParams lpGuide = (ConstraintLayout.LayoutParams) splitGuideline.getLayoutParams();

                    int[] layouts = new int[2];
                    contentLayout.getLocationOnScreen(layouts);
                    int topLayout = layouts[1];
                    // The guideline fraction is the touch point's offset from the content layout's
                    // top over its height, clamped to 0.1 to 0.9. E.g. top 200, height 1000, touch
                    // at 750 gives 0.55; a touch at 1200 gives 1.0, clamped to 0.9.
                    float values = (float) (event.getRawY() - topLayout) / layout;
                    if (values > 0.9) {
                        values = (float) 0.9;
                    } else if (values < 0.1) {
                        values = (float) 0.1;
                    }
                    lpGuide.guidePercent = (float) values;
                    splitGuideline.setLayoutParams(lpGuide);
                    break;
                case MotionEvent.ACTION_UP:
                    if (getViewModel().getViewPager() != null) {
                        getViewModel().getViewPager().setUserInputEnabled(true);
                    }
                    break;
                default:
                    // Other actions are not consumed; the handled ones return true so the drag
                    // keeps receiving events.
                    return false;
            }
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments questionIndex stays 0.
            questionIndex = getArguments().getInt("param1");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(com.galbevio.kbdao.tiku.R.layout.fragment_common, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAnalysisVideo();
    }

    /**
     * bindViews must finish before loadQuestion, since loading reads the bound view fields.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadQuestion();
    }

    public void loadQuestion() {
        // Raised for the whole load so that setupNoteList, reached through showAnswerIfReady,
        // marks the note load as pending instead of refreshing at once.
        loading = true;
        question = getViewModel().getQuestionAt(questionIndex);
        updateMaterial();
        showAnswerIfReady();
        showTitle();
//        该标题渲染完成之后   布局控件直接填充数据
        if (!TextUtils.isEmpty(question.title)) {
            buildOptions();
        }
        loading = false;
    }

    /**
     * Answered questions show the answer area and their detail views; unanswered ones hide the
     * answer, note bar and chat entry and show the unsure card.
     */
    public final void showAnswerView() {
        updateBackground();
        if (question.isConfirmReply) {//已经回答
            noOptionCard.setVisibility(View.GONE);
            // Answered: the unsure card is hidden, so only 30 dp of bottom padding is left under
            // the options.
            optionsLayout.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 30));
            if (getViewModel().supportsAnswerMode()) {
                answerContent.setVisibility(View.VISIBLE);
            }
            // 在答案布局显示并完成layout时，将这个监听移除
            answerContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (answerContent.getVisibility() == View.VISIBLE) {
                        answerContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (scrollOnLayout) {
                            //延时后滚动到答案布局
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    answerScroll.smoothScrollTo(0, answerContent.getTop());
                                }
                            }, 100);

                        }
                    }

                }
            });
            // Fills the answer details each time an answered question is shown.
            bindAnswerViews();
        } else {//未回答
            hideFeedback();
            aiWindow.setVisibility(View.GONE);
            answerContent.setVisibility(View.GONE);
            noOptionCard.setVisibility(View.VISIBLE);
            if (AppManager.getInstance().getDataManager().getNightOrDay() == 1) {
                noOptionCard.setCardBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.cv));
            } else {
                noOptionCard.setCardBackgroundColor(getContext().getColor(com.galbevio.kbdao.tiku.R.color.cv_night));
            }
            noOptionCard.setElevation(DisplayUtil.dpToPx(getContext(), 20));
            // Unanswered: 166 dp of bottom padding keeps space below the options for the raised
            // unsure card.
            optionsLayout.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 166));
        }

    }

    /**
     * Fills the answer area: chat entry, correct and chosen answers, guess toggle, score, error
     * report, analysis and exam HTML, both video entries, related knowledge, notes, and the note
     * submit action.
     */
    public final void bindAnswerViews() {
        aiWindow.setVisibility(View.VISIBLE);
        aiWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openChatgpt(getContext());
            }
        });
        // The bar is hidden first so updateFeedbackVisibility starts from a known state.
        hideFeedback();
        updateFeedbackVisibility(0,1);
        rightAnswerText.setText(question.correct);
        // Toggling sends the guess flag to the presenter, swaps the 15 dp check icon, and
        // recomputes the reply label and score, since a guessed right answer scores 0.00.
        guessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Drawable drawable = getContext().getDrawable(com.galbevio.kbdao.tiku.R.mipmap.checked);
                    drawable.setBounds(0, 0, DisplayUtil.dpToPx(getContext(), 15), DisplayUtil.dpToPx(getContext(), 15));
                    guessCheckBox.setCompoundDrawables(drawable, null, null, null);
                    getViewModel().submitGuess(true).subscribe();
                } else {
                    Drawable drawable = getContext().getDrawable(com.galbevio.kbdao.tiku.R.mipmap.check);
                    drawable.setBounds(0, 0, DisplayUtil.dpToPx(getContext(), 15), DisplayUtil.dpToPx(getContext(), 15));
                    guessCheckBox.setCompoundDrawables(drawable, null, null, null);
                    getViewModel().submitGuess(false).subscribe();
                }
                updateGuessState();
                updateScoreText();
            }
        });
        updateGuessState();
        updateScoreText();

        reportErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

        CommonUtils.setupWebViewTheme(analysisWeb);
        loadHtml(analysisWeb, question.analyzeText);
        updateAnalysisVideo();
        CommonUtils.setupWebViewTheme(examWeb);
        loadHtml(examWeb, question.knowledgeText);
        //考察内容
        getComponent().getKnowledge(question.knowledgeId).subscribe(new MyObserver<Knowledge>() {

            @Override
            public void error(UnDealException e) throws Exception {
                DialogHelper.getInstance().showMessageWithContext(getContext(), "抱歉，视频还未准备好");
            }

            @Override
            public void success(@NonNull Knowledge knowledge) throws Exception {
                if (TextUtils.isEmpty(knowledge.videoUrl)) {
                    examVideoLayout.setVisibility(View.GONE);
                } else {
                    examVideoLayout.setVisibility(View.VISIBLE);
                    examVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KBDVideo kbdVideo = new KBDVideo();
                            kbdVideo.setHighVideoUrl(knowledge.highVideoUrl);
                            kbdVideo.setNomalVideoUrl(knowledge.videoUrl);
                            kbdVideo.setImageUrl(knowledge.videoFrame);
                            kbdVideo.courseId = question.courseId;
                            kbdVideo.knowledgeId = knowledge.knowledgeId;
                            kbdVideo.videoDuration = knowledge.videoDuration;
                            kbdVideo.userVideoScore = knowledge.userVideoScore;
                            kbdVideo.chapterId = 0;
                            // Unlike the analysis video, this passes the knowledge point's full
                            // video score and its course, knowledge and duration data to the
                            // player.
                            ActivityLauncher.openTestVideoForResult(Question_KnowledgeFg.this, kbdVideo, knowledge.videoFullScore);
                        }
                    });
                }
            }
        });
        CommonUtils.setupWebViewTheme(fullExamWeb);
        fullExamWeb.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        CommonUtils.setupWebViewTheme(relationWeb);
        relationWeb.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        loadHtml(fullExamWeb, question.examMethod);
        loadHtml(relationWeb, question.relationKnowledge);
        // Related knowledge HTML is loaded in any case, but its WebView and heading are shown only
        // when the text is non-empty.
        if (TextUtils.isEmpty(question.relationKnowledge)) {
            relationWeb.setVisibility(View.GONE);
            relationHintText.setVisibility(View.GONE);
        } else {
            relationWeb.setVisibility(View.VISIBLE);
            relationHintText.setVisibility(View.VISIBLE);
        }
        //考霸笔记。
        setupNoteList();
        //发布笔记事件。
        bindFeedbackSubmit();
    }

    /**
     * Sends the error report text with the question id; the dialog is dismissed only on success,
     * so after an error it stays open for another try.
     */
    public final void showFeedbackDialog() {
        HintDialog dialog = new HintDialog(getContext(), true, null);
        dialog.setListener(new HintDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                getComponent().sendCourseEvent(content, question.questionId).subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        super.complete();
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "提交成功，感谢您的反馈~");
                        dialog.dismiss();
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        DialogHelper.getInstance().showMessageWithContext(getContext(), e.getErrorText());
                    }
                });
            }
        });
        dialog.show();
    }

    public final void updateMaterial() {
        // Without material the scroll panel and drag handle are hidden and the guideline moves to
        // 0, giving the answer panel the full height.
        if (TextUtils.isEmpty(question.multipleQuestionMaterial)) {
            materialScroll.setVisibility(View.GONE);
            splitGuideline.setGuidelinePercent(0f);
            dragLayout.setVisibility(View.GONE);
            audioLayout.setElevation(DisplayUtil.dpToPx(getContext(), 0));
        } else {
            materialScroll.setVisibility(View.VISIBLE);
            // With material the split starts at 40% of the content height and can then be dragged
            // between 10% and 90% by DragTouchListener.
            splitGuideline.setGuidelinePercent(0.4f);
            showMaterial();
            audioLayout.setElevation(DisplayUtil.dpToPx(getContext(), 10));
            dragLayout.setVisibility(View.VISIBLE);
            dragLayout.setOnTouchListener(new DragTouchListener());
        }
    }

}

/*
 * Drives a knowledge point's video explanation page: a video player, a text transcript tab, a star
 * rating, "understood / not understood" buttons and a feedback input. onCreate takes the ids from
 * the arguments, onViewCreated binds the views and runs initViews, which sizes the player, starts
 * loadData and installs the listeners. loadKnowledgeDetail fills the transcript WebViews, restores
 * the understand state and creates the VideoPageController. The static
 * KnowledgeDetailActivity.isRunning flag is shared state: while it is false the fragment binds
 * views, checks its host and drives the player from lifecycle callbacks. bindKnowledge sets it to
 * true and switches to a new video on the existing controller.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.chat.gpt.AIWindowView;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeDetailActivity;
import com.galbevio.kbdao.work.knowledeg.bean.RqtSubmitCommentBean;
import com.galbevio.kbdao.work.knowledeg.bean.VideoCommentInfoBean;
import com.galbevio.kbdao.work.knowledeg.bean.WhatLearnBean;
import com.galbevio.kbdao.work.knowledeg.wight.RatingBar;
import com.lib.videoplayer.BaseVideoPlayer;
import com.nirvana.tools.core.ComponentSdkCore;
import com.umeng.analytics.MobclickAgent;

import app.common.LogUtil;
import app.init.ActivityLauncher;
import app.ui.widget.Toaster;
import app.ui.dialog.CoursewareTypeDialog;
import app.kbd.videoplay.VideoPageController;
import app.knowledge.WhatLearnListener;
import app.dialog.EvaluateDialog;
import app.html.HtmlUtils;

/**
 * 视频解析
 */
public class VideoFragment extends BaseFragment {
    /**
     * Gets the same wrapped transcript HTML as the WebView that loadKnowledgeDetail inserts into
     * ll_web.
     */
    @BindView(R.id.video_webview)
    public WebView video_webview;
    /**
     * tv_video and tv_text act as two tabs: the selected one gets white text on the main-colour
     * background, the other gets hint-coloured text on grey. onResume reapplies this based on
     * which panel is visible.
     */
    @BindView(R.id.tv_video)
    public TextView tv_video;
    @BindView(R.id.tv_text)
    public TextView tv_text;
    /**
     * Transcript panel, shown by the tv_text tab and hidden by the tv_video tab. It and nsvVideo
     * are never left visible together by onClick.
     */
    @BindView(R.id.ll_text)
    public RelativeLayout ll_text;
    @BindView(R.id.video_play)
    public BaseVideoPlayer videoPlay;
    /**
     * Scroll container around the player. Each scroll re-checks whether the player is on screen to
     * pause or resume it, and it is scrolled to the bottom when the keyboard opens.
     */
    @BindView(R.id.nsv_video)
    public NestedScrollView nsvVideo;
    @BindView(R.id.video_content)
    public TextView video_content;
    @BindView(R.id.txt_submitFB)
    public TextView tv_fb;
    /**
     * Feedback input. It gets focus 200 ms after the keyboard opens, and the keyboard is hidden
     * when the transcript tab is chosen or the fragment becomes invisible.
     */
    @BindView(R.id.et_feedback)
    public EditText et_fb;
    @BindView(R.id.rl_send)
    public RelativeLayout rl_send;
    @BindView(R.id.ai_window)
    public AIWindowView ai_window;
    /**
     * After the transcript tab is clicked, exactly one of nested and iv_text_empty is visible,
     * depending on whether videoContent has text.
     */
    @BindView(R.id.nested)
    public NestedScrollView nested;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.iv_text_empty)
    public ImageView iv_text_empty;

    @BindView(R.id.cl_video_chat)
    public ConstraintLayout cl_video_chat;
    @BindView(R.id.cl_cha)
    public ConstraintLayout cl_chat;
    @BindView(R.id.ai_rv)
    public RecyclerView ai_rv;

    /**
     * Shows the server's videoChance string unchanged, while mRatingBar gets the same value parsed
     * as a float.
     */
    @BindView(R.id.tv_score)
    public TextView tv_score;
    @BindView(R.id.tv_ai)
    public TextView tv_ai;

    @BindView(R.id.ratingbar)
    public RatingBar mRatingBar;
    /**
     * Evaluate entry, visible only while the server reports the video as not yet scored. Clicks on
     * it or on the disabled stars open the score dialog only while it is visible.
     */
    @BindView(R.id.pingjia)
    public TextView tv_evaluate;
    @BindView(R.id.iv_evaluate)
    public ImageView iv_evaluate;
    @BindView(R.id.ll_top_title)
    public LinearLayout ll_top_title;
    /**
     * Its height is pinned to its first measured height on the first layout pass.
     */
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.imgdown)
    public RelativeLayout imageDown;
    /**
     * Set only when the detail response carries non-empty content. While it is null or empty, the
     * transcript tab shows the empty image.
     */
    public String videoContent; //视频文稿
    @BindView(R.id.img_budong)
    public ImageView img_budong;
    @BindView(R.id.img_dong)
    public ImageView img_dong;
    /**
     * Replaced on each showScoreDialog call, so the submit listener dismisses the latest dialog.
     */
    public EvaluateDialog scoreDialog;
    /**
     * knowledgeId, courseId and chapterId are kept as strings and parsed to int for every request,
     * so each must hold a decimal number before any request is sent, or a NumberFormatException is
     * thrown.
     */
    public String knowledgeId;
    public String courseId;
    public String chapterId;
    /**
     * Null until loadKnowledgeDetail creates it. Every use checks for null except bindKnowledge,
     * which requires it to exist.
     */
    public VideoPageController playerController;
    public View rootView;
    /**
     * Assigned in onAttach only while isRunning is false. bindKnowledge calls it without a check.
     */
    public WhatLearnListener callback;
    /**
     * Bundle.getInt gives 0 when the "currentSeqNo" argument is absent. bindKnowledge then uses 0
     * + 1 = 1 for a bean without a sequence number.
     */
    public int currentSeqNo = 0; //视频当前序号，无则从1开始
    /**
     * Last keyboard state seen by updateSoftKeyboardState. It lets that method report the
     * hidden-to-shown change just once.
     */
    public boolean isSoftKeyboardShowing = false;
    /**
     * -1 means no choice yet, 0 means not understood, 1 means understood. Once it is not -1,
     * clicks and selectUnderstand ignore further choices. loadKnowledgeDetail overwrites it with
     * the server's value.
     */
    public int understandFlag = -1;//未点理解与否

    public VideoFragment() {
        new RqtSubmitCommentBean();
    }

    /**
     * Returns a fragment without arguments, so onCreate leaves the ids null until bindKnowledge
     * sets them.
     */
    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    ///布局变化完成后调用 自动滚动到底部
    public final void scrollToBottom() {
        // Posting defers the scroll until after the pending layout pass, so fullScroll sees the
        // new content height.
        nsvVideo.post(new Runnable() {
            @Override
            public void run() {
                nsvVideo.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public final void bindScrollAndLayoutListeners() {
        // i1 is the new scrollY and i3 the old one. Playback follows the player's visibility after
        // every scroll.
        nsvVideo.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // 视频可见时继续播放，否则暂停
                if (playerController != null) {
                    if (isViewVisible(videoPlay)) {
                        playerController.getPlayerController().resumeIfPausedByNetwork();
                    } else {
                        playerController.getPlayerController().pauseForBackground();
                    }
                }
                LogUtil.debug("issoftShowing " + isSoftKeyboardShowing + ":oldScrolly:" + i3 + ":scrolly:" + i1);
            }
        });
        // 布局变化监听器,点击edittext后 需要滚动到底部 和输入框获取焦点
        requireView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Kept per listener instance, so the height of ll_bottom is fixed once to its first
            // measured value and later layout changes, such as the keyboard opening, do not resize
            // it.
            public boolean firstLayout = true;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtil.debug("videoFragment布局变化");
                if (firstLayout) {
                    LogUtil.info(ll_bottom.getHeight());
                    ViewGroup.LayoutParams layoutParams = ll_bottom.getLayoutParams();
                    layoutParams.height = ll_bottom.getHeight();
                    ll_bottom.setLayoutParams(layoutParams);
                    firstLayout = false;
                }
                // Only the hidden-to-shown edge triggers the scroll and focus. Further layout
                // changes while the keyboard stays open return false, so scrolling does not
                // retrigger itself.
                if (updateSoftKeyboardState()) {
                    scrollToBottom();
                    // Runs on the main thread, because the listener does. The 200 ms delay lets
                    // the scroll start before the input takes focus.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_fb.requestFocus();
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * 弹出选中的课件的提示框
     */
    public final void showChoiceDialog() {
        CoursewareTypeDialog coursewareTypeDialog = new CoursewareTypeDialog(getContext()) {
            @Override
            public void onOptionSelected(int option) {
                // Option 1 opens the chapter files for the current ids and option 2 opens VIP
                // info. Any other value does nothing.
                if (option == 1) {
                    //跳转章节课件页面对应下载
                    ActivityLauncher.openChapterFiles(getActivity(), courseId, chapterId, knowledgeId);
                } else if (option == 2) {
                    //跳转会员加入流程
                    ActivityLauncher.openVipInfo(getActivity(), 1);
                }
            }
        };
        coursewareTypeDialog.show();
    }

    /**
     * 弹出评分框
     */
    public void showScoreDialog(float score) {
        // Both callers pass 0 as the initial score.
        scoreDialog = new EvaluateDialog(getActivity(), score);
        scoreDialog.setOnSubmitListener(new EvaluateDialog.SubmitListener() {
            @Override
            public void onSubmit(int score, String evaluate) {
                // A score of 0 is ignored and the dialog stays open. A positive score is sent and
                // the dialog closes at once, without waiting for the server's reply.
                if (score > 0) {
                    RequestBean requestBean = new RequestBean();
                    requestBean.chapterId = Integer.valueOf(chapterId);
                    requestBean.courseId = Integer.valueOf(courseId);
                    requestBean.videoScore = (float) score;
                    requestBean.knowledgeId = Integer.valueOf(knowledgeId);
                    requestBean.comment = evaluate;
                    submitComment(requestBean);
                    scoreDialog.dismiss();
                }
            }
        });
        scoreDialog.show();

    }

    //暂停播放视频
    public void pauseVideo() {
        if (playerController != null) {
            playerController.setPlaying(false);
        }
    }


    /**
     * 发送评价数据
     */
    public final void submitComment(RequestBean requestBean) {
        // If the server answers true, a success toast is shown and loadVideoCommentInfo reloads
        // the rating, which hides the evaluate entry if the server now reports it as scored. A
        // false answer or an error shows the failure toast.
        getComponent().checkPassStatus(requestBean).subscribe(new MyObserver<Boolean>() {
            @Override
            public void error(UnDealException unDealException) throws Exception {
                LogUtil.error("发送评价数据失败");
                new Toaster(getActivity(), "评价失败").show();
            }

            @Override
            public void success(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    new Toaster(getActivity(), "评价成功").show();
                    loadVideoCommentInfo();
                } else {
                    new Toaster(getActivity(), "评价失败").show();
                }
            }
        });
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host check runs only while isRunning is false, and a host that is not a
        // WhatLearnListener then throws ClassCastException.
        if (!KnowledgeDetailActivity.isRunning) {
            if (context instanceof WhatLearnListener) {
                callback = (WhatLearnListener) context;
            } else {
                throw new ClassCastException(context.toString()
                        + " must implement OnButtonClickListener");
            }
        }
    }

    /**
     * tv_evaluate is itself bound to R.id.pingjia, so both ids lead to the same evaluate branch.
     */
    @OnClick({R.id.tv_video, R.id.tv_text, R.id.img_budong, R.id.img_dong, R.id.pingjia, R.id.tv_evaluate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pingjia:
            case R.id.tv_evaluate:
                trackEvent("video_fragment_show_evaluate");
                if (tv_evaluate.getVisibility() == View.VISIBLE) {
                    showScoreDialog(0);
                }
                break;
            case R.id.img_dong:
                trackEvent("video_fragment_text_dong");
                // The -1 check here and in selectUnderstand means each user can record a choice
                // only once per load.
                if (understandFlag == -1) {
                    selectUnderstand(1);
                }
                break;
            case R.id.img_budong:
                trackEvent("video_fragment_text_budong");
                if (understandFlag == -1) {
                    selectUnderstand(0);
                }
                break;
            case R.id.tv_video:
                trackEvent("video_fragment_tv_video");
                //视频解析
                tv_video.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tv_video.setBackgroundResource(R.drawable.bg_main_color_btn);
                tv_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint));
                tv_text.setBackgroundResource(R.drawable.bg_grey_color_btn);
                nsvVideo.setVisibility(View.VISIBLE);
                ll_text.setVisibility(View.GONE);
                if (playerController != null) {
                    playerController.getPlayerController().resumeIfPausedByNetwork();
                }
                break;
            case R.id.tv_text:
                //文稿解析
                trackEvent("video_fragment_tv_text");
                tv_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tv_text.setBackgroundResource(R.drawable.bg_main_color_btn);
                tv_video.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint));
                tv_video.setBackgroundResource(R.drawable.bg_grey_color_btn);
                ll_text.setVisibility(View.VISIBLE);
                nsvVideo.setVisibility(View.GONE);
                // A null or empty transcript shows the empty-state image instead of the scroll
                // area.
                if (videoContent == null || videoContent.isEmpty()) {
                    nested.setVisibility(View.GONE);
                    iv_text_empty.setVisibility(View.VISIBLE);
                } else {
                    nested.setVisibility(View.VISIBLE);
                    iv_text_empty.setVisibility(View.GONE);
                }
                if (playerController != null) {
                    playerController.getPlayerController().pauseForBackground();
                }
                //收起键盘
                hideKeyboard(et_fb);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Ids are read from the arguments only while isRunning is false. isRunning is then taken
        // from "isChange", which is false when that argument is absent.
        if (!KnowledgeDetailActivity.isRunning) {
            if (arguments != null) {
                knowledgeId = arguments.getString("id");
                courseId = arguments.getString("courseId");
                chapterId = arguments.getString("chapterId");
                KnowledgeDetailActivity.isRunning = arguments.getBoolean("isChange");
            }
        }
        //视频序号
        if (arguments != null) {
            // The sequence number is read even while isRunning is true.
            currentSeqNo = arguments.getInt("currentSeqNo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // While isRunning is true, an existing rootView is returned, so the views bound earlier
        // are kept. It inflates on first use or whenever isRunning is false.
        if (!KnowledgeDetailActivity.isRunning || rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is paused on view teardown only while isRunning is false.
        if (!KnowledgeDetailActivity.isRunning) {
            if (playerController != null) {
                playerController.pausePlayer();
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The player is resumed only while isRunning is false. The tab styling is then rebuilt
        // from whichever panel is visible; if neither is visible, it is left as it was.
        if (!KnowledgeDetailActivity.isRunning) {
            if (playerController != null) {
                playerController.resumePlayer();
            }

        }
        if (nsvVideo.getVisibility() == View.VISIBLE) {
            tv_video.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv_video.setBackgroundResource(R.drawable.bg_main_color_btn);
            tv_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint));
            tv_text.setBackgroundResource(R.drawable.bg_grey_color_btn);
        } else if (ll_text.getVisibility() == View.VISIBLE) {
            tv_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv_text.setBackgroundResource(R.drawable.bg_main_color_btn);
            tv_video.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint));
            tv_video.setBackgroundResource(R.drawable.bg_grey_color_btn);
        }

        super.onResume();
    }


    @Override
    public void onStop() {
        // The player is stopped only while isRunning is false. super.onStop runs afterwards.
        if (!KnowledgeDetailActivity.isRunning) {
            if (playerController != null) {
                playerController.stopPlayer();
            }

        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug(this + ":onviewCreated");
        // Binding and initViews, which also starts the data load, happen only while isRunning is
        // false.
        if (!KnowledgeDetailActivity.isRunning) {
            ButterKnife.bind(this, view);
            initViews();
        }
        // The AI entry is shown or hidden on each view creation from AIWindowView.isAiEnabled.
        if (AIWindowView.isAiEnabled()) {
            tv_ai.setVisibility(View.VISIBLE);
        } else {
            tv_ai.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same event name, with no parameters, to both analytics SDKs.
     */
    public final void trackEvent(String event) {
        MobclickAgent.onEvent(getActivity(), event);
        JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent(event, null);
    }

    /**
     * 更换对应播放的视频
     */
    public void bindKnowledge(WhatLearnBean whatLearnBean) {
        // The ids are updated first because loadVideoCommentInfo and loadKnowledgeDetail parse
        // knowledgeId.
        this.knowledgeId = "" + whatLearnBean.getKnowledgeId();
        this.chapterId = "" + whatLearnBean.getChapterId();
        this.courseId = "" + whatLearnBean.getCourseId();
        //无序号 则使用默认序号
        if (whatLearnBean.getCurrentSeqNo() == null) {
            // A bean without a sequence number gets currentSeqNo + 1, e.g. 0 becomes 1.
            whatLearnBean.setCurrentSeqNo(currentSeqNo + 1);
        }
        playerController.setupVideo(whatLearnBean);
        knowledgeId = "" + whatLearnBean.getKnowledgeId();
        //重新获取视频评分信息
        loadVideoCommentInfo();

        // Set to true before loadKnowledgeDetail so that its success handler does not build a
        // second VideoPageController; setupVideo above has already switched the existing one.
        KnowledgeDetailActivity.isRunning = true;
        loadKnowledgeDetail();
        //回调修改视频当前播放信息
        callback.onWhatLearnLoaded(whatLearnBean);
    }


    /**
     * 理解与否选择
     *
     * @param flag 0不懂 1懂
     */
    public final void selectUnderstand(int flag) {
        //不是-1表示已经选择
        if (understandFlag != -1) {
            return;
        }
        understandFlag = flag;
        // Only the chosen button's icon changes, and the choice is sent right away.
        if (flag == 1) {
            img_dong.setImageResource(R.drawable.icon_dong_main);
        } else if (flag == 0) {
            img_budong.setImageResource(R.drawable.icon_dong_main_wei);
        }
        RequestBean requestBean = new RequestBean();
        requestBean.chapterId = Integer.parseInt(chapterId);
        requestBean.courseId = Integer.parseInt(courseId);
        requestBean.knowledgeId = Integer.parseInt(knowledgeId);
        requestBean.understandFlag = flag;
        submitUnderstand(requestBean);
    }

    /**
     * 获取视频评价数据信息
     */
    public final void loadVideoCommentInfo() {
        getComponent().getVideoComments(Integer.parseInt(knowledgeId)).subscribe(new MyObserver<VideoCommentInfoBean>() {
            @Override
            public void error(UnDealException unDealException) throws Exception {
                LogUtil.error("获取视频评价数据失败");
            }

            @Override
            public void success(VideoCommentInfoBean videoCommentInfoBean) throws Exception {
                // Nothing updates if the bean or videoChance is null. For "4.5", the stars get
                // 4.5f and tv_score shows "4.5".
                if (videoCommentInfoBean != null && videoCommentInfoBean.getVideoChance() != null) {
                    mRatingBar.setStar(Float.parseFloat(videoCommentInfoBean.getVideoChance()));
                    tv_score.setText(videoCommentInfoBean.getVideoChance());
                    // The evaluate entry is shown only while the user has not scored the video.
                    if (videoCommentInfoBean.isVideoScoreEvaluateFlag() == false) {
                        tv_evaluate.setVisibility(View.VISIBLE);
                        iv_evaluate.setVisibility(View.VISIBLE);
                    } else {
                        tv_evaluate.setVisibility(View.GONE);
                        iv_evaluate.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Playback follows visibility only while isRunning is false. The keyboard is hidden when
        // the fragment becomes invisible, and et_fb is checked first because this may run before
        // views are bound.
        super.setUserVisibleHint(isVisibleToUser);
        if (!KnowledgeDetailActivity.isRunning) {
            if (playerController != null) {
                playerController.setPlaying(isVisibleToUser);
            }
        }
        if (!isVisibleToUser) {
            if (et_fb != null) {
                hideKeyboard(et_fb);
            }
        }
    }

    /**
     * 获取视频详情数据信息
     */
    public final void loadKnowledgeDetail() {
        getComponent().getWhatLearn(Integer.parseInt(knowledgeId)).subscribe(new MyObserver<WhatLearnBean>() {
            @Override
            public void error(UnDealException unDealException) throws Exception {
                LogUtil.error("获取视频评价数据失败");
            }

            @Override
            public void success(WhatLearnBean whatLearnBean) throws Exception {
                LogUtil.info(whatLearnBean);
                if (whatLearnBean != null) {
                    if (whatLearnBean.getVideoContent() != null && !whatLearnBean.getVideoContent().isEmpty()) {
                        videoContent = whatLearnBean.getVideoContent();
                        //webview加载数据
                        String cssUtil = HtmlUtils.wrapHtml(videoContent);
                        // Both WebViews get the same HTML. The first child of ll_web is removed
                        // and a new WebView is inserted at index 0, so repeated loads keep the
                        // child count unchanged.
                        video_webview.loadDataWithBaseURL(null, cssUtil, "text/html", "utf-8", null);
                        ll_web.removeViewAt(0);
                        // 新建WebView替换容器中的第一个子View
                        WebView webView = new WebView(getActivity());
                        webView.setVerticalScrollBarEnabled(false);
                        WebSettings settings = webView.getSettings();
                        // JavaScript is enabled, and the wide viewport with overview mode fits the
                        // content to the view width.
                        settings.setJavaScriptEnabled(true);
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        webView.loadDataWithBaseURL(null, cssUtil, "text/html", "utf-8", null);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Full width and wrap-content height, passed as ConstraintLayout
                        // parameters.
                        ll_web.addView(webView, 0, new ConstraintLayout.LayoutParams(params));
                    }
                    // Restores the icons from the server. 0 marks not understood and 1 marks
                    // understood; any other value leaves the icons alone. Copying the flag then
                    // locks or unlocks the buttons to match the server.
                    if (whatLearnBean.getUnderstandFlag() == 0) {
                        img_budong.setImageResource(R.drawable.icon_dong_main_wei);
                    } else if (whatLearnBean.getUnderstandFlag() == 1) {
                        img_dong.setImageResource(R.drawable.icon_dong_main);
                    }
                    understandFlag = whatLearnBean.getUnderstandFlag();
                    // A controller is created only while isRunning is false and the bean has a
                    // non-empty video URL.
                    if (!KnowledgeDetailActivity.isRunning) {
                        if (!TextUtils.isEmpty(whatLearnBean.getVideoUrl())) {
                            playerController = new VideoPageController(getContext(), VideoFragment.this, videoPlay, whatLearnBean);
                        }

                    }
                }
            }
        });
    }


    /**
     * 初始化布局
     */
    public final void initViews() {
        imageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog();

            }
        });
        ai_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openChatgpt(getContext());
            }
        });
        //获取屏幕宽度
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        //视频比例16:9
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                (int) (displayMetrics.widthPixels * 0.5625));
        videoPlay.setLayoutParams(layoutParams);
        // Not clickable, so taps reach onDisabledClick instead of changing the rating.
        mRatingBar.setClickable(false);
        // Both requests are asynchronous, so the listeners below are in place before any result
        // arrives.
        loadData();
        //点击星星 判断是否允许评分
        mRatingBar.setOnRatingChangeListener(new RatingBar.RatingListener() {
            @Override
            public void onDisabledClick() {
                //不可评分时触发
                if (tv_evaluate.getVisibility() == View.VISIBLE) {
                    showScoreDialog(0);
                }
            }

            @Override
            public void onRatingChanged(float rating) {
            }
        });

        // Needs requireView, so it only works once the view exists, as it does when called from
        // onViewCreated.
        bindScrollAndLayoutListeners();
    }

    /**
     * 获取相关数据
     */
    public final void loadData() {
        loadVideoCommentInfo();
        loadKnowledgeDetail();
    }

    /**
     * 软键盘收起到键盘弹出
     */
    public final boolean updateSoftKeyboardState() {
        // 获取DecorView高度
        int decorViewHeight = getActivity().getWindow().getDecorView()
                .getHeight();
        LogUtil.debug("decorViewHeight-----" + decorViewHeight);

        Rect rect = new Rect();
        // 获取在当前窗口内的绘图区域
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        LogUtil.debug("visible height：" + rect.height());
        // 高度差大于150认为键盘弹出
        boolean currentSoftShowing = (decorViewHeight - rect.height() > 150);
        LogUtil.debug("currentSoftShowing-----" + currentSoftShowing);
        LogUtil.debug("isSoftShowing-----" + isSoftKeyboardShowing);
        // 判断键盘是隐藏还是显示
        if (!isSoftKeyboardShowing && currentSoftShowing) {
            isSoftKeyboardShowing = true;
            LogUtil.debug("HideToShow-----true\n--------------");
            return true;
        } else {
            isSoftKeyboardShowing = currentSoftShowing;
            LogUtil.debug("HideToShow-----false\n--------------");
        }
        return false;
    }

    /**
     * 判断view是否处于可见状态 可见才播放 否则自动暂停播放
     */
    public final boolean isViewVisible(View view) {
        // Null or zero-sized views count as invisible. Otherwise getGlobalVisibleRect reports
        // whether any part is on screen.
        if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            Rect rect = new Rect();
            boolean flag = view.getGlobalVisibleRect(rect);
            return flag;
        }

        return false;
    }

    /**
     * 提交理解与否
     */
    public final void submitUnderstand(RequestBean requestBean) {
        // Results are only shown as toasts, and errors are only logged. understandFlag stays set
        // even on failure until a reload of the details overwrites it.
        getComponent().verifyAnswer(requestBean).subscribe(new MyObserver<Boolean>() {
            @Override
            public void error(UnDealException unDealException) throws Exception {
                LogUtil.error("发送评价数据失败");
            }

            @Override
            public void success(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    new Toaster(getActivity(), "操作失败").show();
                } else {
                    new Toaster(getActivity(), "操作成功").show();
                }
            }
        });
    }

}

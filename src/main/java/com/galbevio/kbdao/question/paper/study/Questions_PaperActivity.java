/*
 * Hosts a swipeable study paper, one question per page, with theme and text-size controls,
 * favorites, an answer card and a calculator toggle. Start-up reads the launch extras, applies the
 * stored theme, binds views, then runs PaperRefresher, which asks the helper returned by
 * getPresenter to load the paper. When loading succeeds, onDataLoaded sets up the top buttons,
 * title and pager. The helper holds the question list, the current index and the answer state.
 * Removing a question saves the current page and a snapshot of the questions, then reloads;
 * onDataLoaded and setupPager use those to keep the old objects and restore the page.
 */
package com.galbevio.kbdao.question.paper.study;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.model.TestType;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.BlankFragment;
import com.galbevio.kbdao.question.SupperDarkThemeActivity;
import com.galbevio.kbdao.question.view.calculator.Calculator;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

import app.common.LogUtil;
import io.reactivex.functions.Action;
import skin.support.SkinCompatManager;
import app.AppManager;
import app.data.model.ReplyAnswer;
import app.html.HtmlUtils;
import app.html.ReadingSettingsPopup;
import app.html.ReplyCardDialog;
import app.exam.practice.PracticePager;
import app.paging.NoOpCallback;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Questions_PaperActivity extends SupperDarkThemeActivity {
    public static String EXTRA_FROM = "from";
    public static String EXTRA_SET_NO_SURE = "setNoSure";

    public static String EXTRA_POSITION = "position";

    /**
     * Read from a literal extra key in onCreate and handed unchanged to the helper's init on every
     * refresh.
     */
    public boolean clearAnswersOnInit = false;

    /**
     * Launch mode from EXTRA_FROM. It decides which top buttons appear, whether finish submits
     * answers, whether favoriting needs a confirmation, and how the first page is chosen.
     */
    public int fromType;
    /**
     * Index passed to the helper's init. setupPager overwrites it with the page actually opened,
     * so later refreshes pass that page instead of the launch value.
     */
    public int position;
    /**
     * -1 means no page has been saved. A removal flow stores the current page here so that
     * setupPager can return to it after the reload.
     */
    public int savedPosition = -1;
    public int paperId;
    public boolean setNoSure;
    /**
     * Snapshot taken just before a removal-triggered reload. When it is non-null, onDataLoaded
     * puts these objects back into the fresh list wherever the questionId matches.
     */
    public List<Question> questions;
    /**
     * Text size in pixels of each TextView when applyTextSize first saw it. Scaling always starts
     * from this value, so repeated passes do not multiply the size.
     */
    public HashMap<TextView, Float> originalTextSizes = new HashMap<>();

    public MultiStateView stateView;
    public SwipeRefreshLayout refreshLayout;
    public ViewPager2 viewPager;
    public ImageView backButton;
    public ImageView deleteButton;
    public ImageView settingButton;
    public ImageView repliesButton;
    public ImageView computeButton;
    public Calculator calculator;
    public ImageView collectButton;
    public TextView questionTypeView;
    public TextView pageNumberView;
    public TextView errorInfoView;
    /**
     * Only the finish dialog is kept here, so showFinishDialog can tell whether one is already
     * showing.
     */
    public HintDialog dialog;
    public PaperRefresher refresher;

    public int themeMode;// 主题模式，1 为白天

    public int fontScale;// 字体大小档位

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras and display settings are read before super.onCreate, so themeMode is already
        // set when applyTheme runs right after it.
        fromType = getIntent().getIntExtra(EXTRA_FROM, 0);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        paperId = getIntent().getIntExtra("paperID", 0);
        clearAnswersOnInit = getIntent().getBooleanExtra("初始化数据后是否清除用户答案", false);
        setNoSure = getIntent().getBooleanExtra(EXTRA_SET_NO_SURE, false);
        themeMode = AppManager.getInstance().getDataManager().getNightOrDay();
        fontScale = AppManager.getInstance().getDataManager().getFontSize();

        super.onCreate(savedInstanceState);
        applyTheme();

        // 布局变化时重新应用字体大小
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyTextSize();
            }
        });

        setContentView(R.layout.activity_questions_paper);
        // Order matters here. bindViews must fill in stateView and refreshLayout before
        // initStateView uses them, and initStateView creates refresher before it is called below.
        bindViews();
        initStateView();
        refreshLayout.setRefreshing(true);
        refresher.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is looked up per activity, so it is released here once the activity is gone.
        AppManager.getInstance().getDataManager().releaseActivityHelper(this);
    }

    /**
     * Fetches the per-question answer items from the helper, then opens the answer card with them.
     */
    public final void loadQuestions() {
        getPresenter().getAnswerItems().subscribe(new MyObserver<List<ReplyAnswer>>() {
            @Override
            public void success(List<ReplyAnswer> answerItems) throws Exception {
                showAnswerCard(answerItems);
            }
        });
    }

    public final void showAnswerCard(List<ReplyAnswer> answerItems) {

        // Tapping an entry jumps straight to that page without animation. Clearing asks for
        // confirmation through showResetDialog. commit does nothing in study mode.
        new ReplyCardDialog(getActivityContext(), TestType.STUDY, answerItems
                , new ReplyCardDialog.ReplyListener() {
            @Override
            public void onReplyClick(int position, ReplyAnswer answerItem) {
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onClear() {
                showResetDialog();
            }

            @Override
            public void commit() {
            }
        }).show();
    }

    @Override
    public void finish() {
        MyObserver finishObserver = new MyObserver() {
            @Override
            public void complete() {
                Questions_PaperActivity.super.finish();
            }

            @Override
            public void error(UnDealException exception) throws Exception {
                super.error(exception);
                DialogHelper.getInstance().showMessageWithContext(getActivityContext(), exception.getErrorText());
                Questions_PaperActivity.super.finish();
            }
        };
        // Modes 2, 6, 7 and 8 close at once and submit nothing.
        if (fromType == 2
                || fromType == 6
                || fromType == 7
                || fromType == 8
        ) {
            super.finish();
            return;
        }

        // A null adapter means onDataLoaded has not run yet, so there is nothing to submit.
        if (viewPager.getAdapter() == null) {
            super.finish();
        } else {
            // Modes 3 and 4 build the submit bean with the recommend flag set.
            boolean isRecommend = fromType == 3 || fromType == 4;
            if (getPresenter().isLastQuestion()) {
                getComponent().submitUserAnswers(getPresenter().buildSubmitBean(isRecommend)).subscribe(finishObserver);
                return;
            }
            if (getPresenter().isFinished()) {
                getComponent().submitUserAnswers(getPresenter().buildSubmitBean(isRecommend)).subscribe(finishObserver);
                return;
            }
            // When leaving part way through, confirming marks the paper finished and calls finish
            // again. The second call then takes the isFinished branch above and submits.
            HintDialog dialog = new HintDialog(getActivityContext(), true, null);
            dialog.showWithColorRes("题目未完成，是否中途离开？", "保存进度并离开", R.color.font1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getPresenter().setFinished(true);
                    finish();
                }
            }, "", R.color.main_color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * After confirmation, removes the current question from favorites through the helper. If it
     * was the only question, the activity closes. Otherwise the page and the question list are
     * saved and the paper reloads; onDataLoaded and setupPager use them to keep the old objects
     * and return to the same page.
     */
    public final void showClearRecordDialog() {
        HintDialog dialog = new HintDialog(getActivityContext(), true, null);
        dialog.showHint("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().unfavorite().subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        dialog.dismiss();
                        if (getPresenter().getTotalCount() == 1) {
                            getFragmentActivity().finish();
                        } else {
                            savedPosition = viewPager.getCurrentItem();

                            questions = getPresenter().getQuestions();
                            refresher.onRefresh();
                        }
                    }

                    @Override
                    public void error(UnDealException exception) throws Exception {
                        super.error(exception);
                        DialogHelper.getInstance().showMessageWithContext(getActivityContext(), exception.getErrorText());
                    }
                });
            }
        });
        dialog.show();
    }

    // 递归获取 View 下的所有子 View（不含自身）
    public final List<View> collectChildViews(View root) {
        List<View> views = new ArrayList<>();
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                views.add(child);
                views.addAll(collectChildViews(child));
            }
        }
        return views;
    }

    /**
     * Not cached. Each call looks up the helper held by the data manager for this activity, so
     * results follow whatever that object holds at the time.
     */
    public final PracticePager getPresenter() {
        return AppManager.getInstance().getDataManager().getActivityHelper(this);
    }

    public final void initStateView() {
        // Starts in the loading state. PaperRefresher's callbacks switch it to content, error or
        // empty.
        stateView.setViewState(MultiStateView.ViewState.LOADING);

//空布局
        TextView emptyText = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyText.setText("");

//错误布局
        errorInfoView = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setRefreshing(true);
                refresher.onRefresh();
            }
        });

//刷新布局
        refreshLayout.setColorSchemeResources(R.color.main_color);
        // The same refresher serves pull-to-refresh, the retry button and start-up. onDataLoaded
        // disables pull-to-refresh once content is shown.
        refresher = new PaperRefresher();
        refreshLayout.setOnRefreshListener(refresher);
    }

    public final void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        settingButton = (ImageView) findViewById(R.id.iv_setting);
        repliesButton = (ImageView) findViewById(R.id.iv_replys);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        stateView = (MultiStateView) findViewById(R.id.msv_knowledge_points);
        questionTypeView = (TextView) findViewById(R.id.questionType);
        pageNumberView = (TextView) findViewById(R.id.test_page);
        viewPager = (ViewPager2) findViewById(R.id.vp_content);
        computeButton = (ImageView) findViewById(R.id.iv_compute);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        calculator = (Calculator) findViewById(R.id.calculator);
        bindFinishClick(backButton);
        // These stay hidden until setupTopButtons, or the collect and compute setup, shows them
        // after loading.
        deleteButton.setVisibility(View.GONE);
        repliesButton.setVisibility(View.GONE);
        computeButton.setVisibility(View.GONE);
        collectButton.setVisibility(View.GONE);
        calculator.setVisibility(View.GONE);
        // Gives the helper the pager, so it can act on the current page.
        getPresenter().setPager(viewPager);
    }

    public final void setupPager() {
        // The adapter has one more page than there are questions. The extra last page, at index
        // getTotalCount, is a BlankFragment. Swiping toward it is caught in onPageScrolled below.
        viewPager.setAdapter(new FragmentStateAdapter(getFragmentActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == getPresenter().getTotalCount()) {
                    return BlankFragment.newInstance();
                }
                return Question_PaperFg.newInstance(position
                );
            }

            @Override
            public int getItemCount() {
                return getPresenter().getTotalCount() + 1;
            }
        });
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Pixel offset from the previous scroll callback. An offset that grows means the user
            // is dragging toward the next page.
            public int lastOffsetPixels;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //判断是否所有题目都已作答或标记不确定
                boolean isFinished = true;
                // The request beans are rebuilt on every scroll callback. The paper counts as
                // finished only when every bean has a non-empty answer or a nosureFlag that is
                // neither null nor 0.
                ArrayList<RequestBean> beans = getPresenter().buildRequestBeans(false);
                for (int i = 0; i < beans.size(); i++) {
                    RequestBean bean = beans.get(i);
                    if (TextUtils.isEmpty(bean.userAnswer) && (bean.nosureFlag == null || bean.nosureFlag == 0)) {
                        isFinished = false;
                        break;
                    }
                }
                // Example: with 10 questions, on page 9 with the offset going from 0 to 40 pixels,
                // the pager snaps back to page 9. The finish dialog opens only if every question
                // is finished; otherwise the snap-back alone keeps the blank page from being
                // reached.
                if (position == getPresenter().getTotalCount() - 1 && isFinished && positionOffsetPixels - lastOffsetPixels > 0) {
                    viewPager.setCurrentItem(position, false);
                    showFinishDialog();
                } else if (position == getPresenter().getTotalCount() - 1 && positionOffsetPixels - lastOffsetPixels > 0) {
                    viewPager.setCurrentItem(position, false);
                }
                lastOffsetPixels = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the helper's index in step with the visible page before the title and
                // favorite icon are redrawn from it.
                getPresenter().setIndex(position);
                updateTitle();
                setupCollectButton();
            }
        });
        // On first load, modes 7 and 8 open the page given in the launch extras. Other modes use
        // the helper's start sequence, which is 1-based: a start sequence of 5 opens page 4. After
        // a removal, the saved page wins.
        if (savedPosition == -1) {
            if (fromType == 7 || fromType == 8) {
                position = position;

            } else {
                position = getPresenter().getStartSeq() - 1;

            }
        } else {
            position = savedPosition;
        }
        viewPager.setCurrentItem(position, false);
    }


    @Override
    public void refreshTheme() {
        super.refreshTheme();
        LogUtil.log("");
        // The stored setting 1 means day. Day gets the light status bar colour with dark status
        // icons; any other value gets the night colour with default icons.
        if (AppManager.getInstance().getDataManager().getNightOrDay() == 1) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tp_bg_5));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tp_bg_5_night));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Only Question_PaperFg pages that are currently attached are redrawn, and they receive
        // this activity's themeMode field.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof Question_PaperFg) {
                Question_PaperFg fragment = (Question_PaperFg) fragments.get(i);
                fragment.refreshQuestion(themeMode);
            }
        }
    }


    /**
     * opType 1 adds the current question to favorites and 0 removes it, as chosen in
     * setupCollectButton. The collect button's tag is cleared on both success and error, so it
     * accepts clicks again. The stored favorite state changes only when the server returns true,
     * and the icon is then redrawn from it.
     */
    public final void updateCollect(int opType) {
        RequestBean bean = new RequestBean();
        bean.questionId = getPresenter().getCurrentQuestion().questionId;
        bean.opType = opType;
        getComponent().checkAnswer(bean).subscribe(new MyObserver<Boolean>() {
            @Override
            public void error(UnDealException exception) throws Exception {
                super.error(exception);
                collectButton.setTag(null);
                DialogHelper.getInstance().dismissMessage(getActivityContext(), "收藏题目操作失败");
            }

            @Override
            public void success(Boolean result) throws Exception {
                super.success(result);
                collectButton.setTag(null);

                if (result) {

                    getPresenter().setFavorite(opType);
                }
                setupCollectButton();
            }
        });
    }

    //应用字体
    public final void applyTextSize() {
        List<View> viewList = collectChildViews(getWindow().getDecorView());
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Only the first size seen is kept. For example, 14px at scale 1.2 becomes 16.8px,
                // and later layout passes still compute 14 × 1.2 rather than 16.8 × 1.2.
                if (!originalTextSizes.keySet().contains(textView)) {
                    originalTextSizes.put(textView, textView.getTextSize());
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSizes.get(textView) * HtmlUtils.getFontScale());
            }
            if (view instanceof WebView) {
                WebView webView = (WebView) view;
                // WebViews take the scale as a whole percentage: a scale of 1.2 becomes a text
                // zoom of 120.
                webView.getSettings().setTextZoom((int) (HtmlUtils.getFontScale() * 100));
            }
        }
    }

    /**
     * 应用主题
     */
    public final void applyTheme() {
        // themeMode 1 restores the default skin. Any other value loads the skin named "night".
        if (themeMode == 1) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else {
            SkinCompatManager.getInstance().loadSkin("night", 1);
        }

    }

    public final void setupTopButtons() {
        setupSettingButton();
        setupCollectButton();
        setupComputeButton();
        // Mode 2 gets the delete button. Modes 0, 1, 3, 4 and 5 get the answer-card button. Modes
        // 6, 7 and 8 get neither, and the compute button loses its right margin. Any other mode
        // keeps both hidden, as bindViews left them.
        if (fromType == 2) {
            deleteButton.setVisibility(View.VISIBLE);
            repliesButton.setVisibility(View.GONE);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearRecordDialog();
                }
            });
        } else if (fromType == 1
                || fromType == 0
                || fromType == 5
                || fromType == 3
                || fromType == 4) {
            deleteButton.setVisibility(View.GONE);
            repliesButton.setVisibility(View.VISIBLE);
            repliesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadQuestions();
                }
            });
        } else if (fromType == 6 || fromType == 7 || fromType == 8) {
            deleteButton.setVisibility(View.GONE);
            repliesButton.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) computeButton.getLayoutParams();
            params.rightMargin = 0;
            computeButton.setLayoutParams(params);

        }
    }

    public final void setupSettingButton() {
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsPopup();
            }
        });
    }

    public final void setupComputeButton() {
        computeButton.setVisibility(View.VISIBLE);
        computeButton.setOnClickListener(new View.OnClickListener() {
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

    public final void setupCollectButton() {
        collectButton.setVisibility(View.VISIBLE);
        // Runs again on every page change, so the icon follows the current question's favorite
        // state. Setting the listener again replaces the old one.
        if (getPresenter().isFavorite()) {
            collectButton.setImageResource(R.mipmap.collect_dark);
        } else {
            collectButton.setImageResource(R.mipmap.collect_black);
        }
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Boolean tag marks a request still in progress. Clicks are ignored until the
                // observer clears the tag.
                if (collectButton.getTag() instanceof Boolean) {
                    return;
                }
                // Mode 6 needs confirmation, and a successful change there reloads the paper.
                // Other modes toggle the favorite in place through updateCollect.
                if (fromType == 6) {
                    confirmCollect();
                } else {
                    updateCollect(!getPresenter().isFavorite() ? 1 : 0);
                    collectButton.setTag(true);
                }
            }
        });
    }

    /**
     * Same request as updateCollect, but sent after a confirmation dialog, with opType derived
     * from the current favorite state. A true result closes the dialog and either finishes the
     * activity, when only one question is left, or saves the page and question list and reloads,
     * as showClearRecordDialog does. A false result shows the failure message instead.
     */
    public final void confirmCollect() {
        HintDialog dialog = new HintDialog(getActivityContext(), true, null);
        dialog.showHint("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestBean bean = new RequestBean();
                bean.questionId = getPresenter().getCurrentQuestion().questionId;
                bean.opType = !getPresenter().isFavorite() ? 1 : 0;
                getComponent().checkAnswer(bean).subscribe(new MyObserver<Boolean>() {
                    @Override
                    public void error(UnDealException exception) throws Exception {
                        super.error(exception);
                        collectButton.setTag(null);
                        DialogHelper.getInstance().dismissMessage(getActivityContext(), "收藏题目操作失败");
                    }

                    @Override
                    public void success(Boolean result) throws Exception {
                        super.success(result);
                        collectButton.setTag(null);

                        if (result) {
                            dialog.dismiss();
                            if (getPresenter().getTotalCount() == 1) {
                                getFragmentActivity().finish();
                            } else {
                                savedPosition = viewPager.getCurrentItem();

                                questions = getPresenter().getQuestions();
                                refresher.onRefresh();
                            }
                        } else {
                            DialogHelper.getInstance().dismissMessage(getActivityContext(), "收藏题目操作失败");
                        }
                    }
                });
                // Set after subscribing, which marks the request as in progress until the observer
                // clears the tag.
                collectButton.setTag(true);
            }
        });
        dialog.show();
    }

    public final void onDataLoaded() {
        // questions is non-null only after a removal-triggered reload. Each fresh entry whose
        // questionId matches a snapshot entry is replaced by that earlier object. Entries without
        // a match stay as loaded.
        if (questions != null) {
            List<Question> newQuestions = getPresenter().getQuestions();
            for (int i = 0; i < newQuestions.size(); i++) {
                for (int j = 0; j < questions.size(); j++) {
                    if (questions.get(j).questionId == newQuestions.get(i).questionId) {
                        newQuestions.set(i, questions.get(j));
                        break;
                    }
                }
            }
        }
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        refreshLayout.setRefreshing(false);
        // Pull-to-refresh is switched off once content shows. Later reloads come only from code
        // paths that call the refresher directly.
        refreshLayout.setEnabled(false);
        setupTopButtons();
        updateTitle();
        // The pager is built last, after the buttons and title, so its first page change finds
        // them ready.
        setupPager();
    }

    @SuppressLint("CheckResult")
    public final void resetPaper() {
        // The page reload and the jump back to page 0 run only after the helper's reset finishes.
        // Pages that are not attached right now are built fresh when the adapter creates them.
        getPresenter().resetAfterRequest().subscribe(new Action() {
            @Override
            public void run() throws Exception {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof Question_PaperFg) {
                        Question_PaperFg fragment = (Question_PaperFg) fragments.get(i);
                        fragment.loadQuestion();
                    }
                }

                viewPager.setCurrentItem(0, false);

            }
        });

    }

    public final void showResetDialog() {
        HintDialog dialog = new HintDialog(getActivityContext(), true, null);
        dialog.showHint("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                resetPaper();
            }
        });
        dialog.show();
    }

    public void showFinishDialog() {
        // Scroll callbacks fire many times during a single drag, so this guard keeps the dialog
        // from being stacked.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new HintDialog(getActivityContext(), true, null);

        dialog.showWithColorRes("", "", R.color.font1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the paper finished before calling finish, so finish takes the submit path
                // instead of asking again.
                getPresenter().setFinished(true);
                finish();

            }
        }, "", R.color.main_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPaper();

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void updateTitle() {
        Question question = getPresenter().getCurrentQuestion();

        if (question != null) {
            // A question with non-empty multipleQuestionMaterial gets a fixed type label instead
            // of the label from its question type.
            if (TextUtils.isEmpty(question.multipleQuestionMaterial)) {
                questionTypeView.setText(question.getQuestionType().getValue());
            } else {
                questionTypeView.setText("不定项选择题");
            }
        }
        pageNumberView.setText("");
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(0xff20b18b);
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);

        //设置局部颜色
        String s1 = getPresenter().getIndex() + 1 + "";
        SpannableString redStr = new SpannableString(s1);
        redStr.setSpan(redColorSpan, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        redStr.setSpan(boldStyleSpan, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        redStr.setSpan(absoluteSizeSpan, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageNumberView.append(redStr);

        pageNumberView.append("/" + getPresenter().getTotalCount());
    }

    public final void showSettingsPopup() {
        ReadingSettingsPopup.OnSettingsChangeListener listener = new ReadingSettingsPopup.OnSettingsChangeListener() {
            @Override
            public void onSettingChanged(int key) {
                // Keys 1 and 2 set themeMode to 1 or 2 and re-skin. Keys 3 to 5 set fontScale to
                // levels 1 to 3 and rescale the text. Each key saves both values together through
                // setDisplaySettings.
                if (key == 1) {
                    themeMode = 1;
                    AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontScale);
                    applyTheme();
                } else if (key == 2) {
                    themeMode = 2;
                    AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontScale);
                    applyTheme();
                } else if (key == 3) {
                    fontScale = 1;
                    AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontScale);
                    applyTextSize();
                } else if (key == 4) {
                    fontScale = 2;
                    AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontScale);
                    applyTextSize();
                } else if (key == 5) {
                    fontScale = 3;
                    AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontScale);
                    applyTextSize();
                }
            }
        };

        ReadingSettingsPopup readingSettingsPopup = new ReadingSettingsPopup(getActivityContext(), settingButton, listener);
        readingSettingsPopup.showAt(themeMode, fontScale);
    }

    /**
     * Starts a load through the helper's init with the current launch values, and maps each
     * callback to a state view: error, empty or loading.
     */
    public class PaperRefresher implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            stateView.setViewState(MultiStateView.ViewState.LOADING);
            getPresenter().init(fromType, paperId, clearAnswersOnInit, setNoSure, position, new NoOpCallback() {
                @Override
                public void onError() {
                    refreshLayout.setRefreshing(false);

                    errorInfoView.setText("");
                    stateView.setViewState(MultiStateView.ViewState.ERROR);
                }

                @Override
                public void onEmpty() {
                    refreshLayout.setRefreshing(false);
                    stateView.setViewState(MultiStateView.ViewState.EMPTY);

                }

                @Override
                public void onLoading() {
                    // The pull-to-refresh spinner stops, and the state view's own loading layout
                    // stays visible instead.
                    refreshLayout.setRefreshing(false);

                    stateView.setViewState(MultiStateView.ViewState.LOADING);
                }

                @Override
                public void onSuccess() {
                    // onSuccess and onFinish both lead to onDataLoaded, so either callback shows
                    // the paper.
                    onDataLoaded();
                }

                @Override
                public void onFinish() {
                    onDataLoaded();
                }

            });
        }
    }

}

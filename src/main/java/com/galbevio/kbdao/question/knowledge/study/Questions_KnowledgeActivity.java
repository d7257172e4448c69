/*
 * Shows a swipeable set of study questions for one course, chapter or knowledge point, and saves
 * the user's answers when leaving. onCreate reads the intent extras and display settings, inflates
 * the layout and starts a RefreshListener pass. That pass calls the presenter's init, whose
 * success or finish callback reaches showContent, which rebuilds the toolbar, header and
 * ViewPager. Page changes push the current index into the presenter, which every toolbar action
 * reads for its current question. Removing a question saves lastPosition and the question list
 * before a new refresh, so the user's place and answers survive the reload.
 */
package com.galbevio.kbdao.question.knowledge.study;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.BlankFragment;
import com.galbevio.kbdao.question.SupperDarkThemeActivity;
import com.galbevio.kbdao.question.view.calculator.Calculator;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

import app.AppManager;
import app.common.SpObjectStore;
import app.data.model.ReplyAnswer;
import app.html.HtmlUtils;
import app.html.ReadingSettingsPopup;
import app.html.ReplyCardDialog;
import app.practice.page.QuestionPresenter;
import app.paging.NoOpCallback;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;
import app.common.LogUtil;
import io.reactivex.functions.Action;
import skin.support.SkinCompatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every piece of question state lives in the presenter returned by getQuestionViewModelInstance.
 * The fields here hold only intent extras, views, display modes and the values saved across a
 * refresh.
 */
public class Questions_KnowledgeActivity extends SupperDarkThemeActivity {
    /**
     * Intent extra keys read in onCreate. The value under EXTRA_FROM becomes type, which decides
     * the toolbar layout and how finish behaves.
     */
    public static String EXTRA_FROM = "from";
    public static String EXTRA_COURSE_ID = "courseID";
    public static String EXTRA_CHAPTER_ID = "chapterId";
    public static String EXTRA_KNOWLEDGE_ID = "knowledgeId";
    public static String EXTRA_PLANED_KNOWLEDGE_IDS = "planedKnowledgeIds";
    public static String EXTRA_POSITION = "position";
    public static String EXTRA_CLEAR_USER_ANSWER = "clear user answer";
    /**
     * Stays null when the launching intent carries no list under EXTRA_PLANED_KNOWLEDGE_IDS; it is
     * passed to the presenter's init as it is.
     */
    public List<String> planedKnowledgeIds;
    /**
     * knowledgeId defaults to -1 and the other ids to 0. position starts as the intent value, but
     * setupViewPager overwrites it with the page it actually opens.
     */
    public int type, courseId, chapterId, knowledgeId, position;
    public boolean clearUserAnswer;
    public TextView errorInfoView;
    public ImageView backView, settingView, repliesView, deleteView, computeView, collectView;
    public SwipeRefreshLayout refreshLayout;
    public MultiStateView stateView;
    public TextView typeView, pageView;
    public ViewPager2 viewPager;
    /**
     * -1 means there is no earlier page to return to, so setupViewPager uses the presenter's start
     * sequence. Any other value is the page index saved before a refresh.
     */
    public int lastPosition = -1;
    /**
     * themeMode 1 restores the default skin; any other value loads the night skin (see
     * applyTheme). fontMode takes 1 to 3 from the settings popup.
     */
    public int themeMode;
    public int fontMode;

    /**
     * First-seen pixel size of each TextView, used as the fixed base for scaling. Without it every
     * layout pass would multiply an already scaled size again.
     */
    public HashMap<TextView, Float> textSizes = new HashMap<>();

    public RefreshListener refreshListener;

    public HintDialog dialog;
    public Calculator calculator;

    /**
     * Snapshot of the presenter's questions taken just before a refresh that follows a removal.
     * showContent copies these objects back into the new list by questionId, so answers already
     * given are kept.
     */
    public List<Question> questions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras and the saved theme and font modes are read before super.onCreate, so
        // applyTheme right after it already has themeMode.
        type = getIntent().getIntExtra(EXTRA_FROM, 0);
        courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, 0);
        chapterId = getIntent().getIntExtra(EXTRA_CHAPTER_ID, 0);
        knowledgeId = getIntent().getIntExtra(EXTRA_KNOWLEDGE_ID, -1);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        planedKnowledgeIds = getIntent().getStringArrayListExtra(EXTRA_PLANED_KNOWLEDGE_IDS);
        clearUserAnswer = getIntent().getBooleanExtra(EXTRA_CLEAR_USER_ANSWER, false);

        themeMode = AppManager.getInstance().getDataManager().getNightOrDay();
        fontMode = AppManager.getInstance().getDataManager().getFontSize();

        super.onCreate(savedInstanceState);
        applyTheme();

        // Runs applyTextSize on every global layout pass. Pages the ViewPager inflates later are
        // scaled this way too, and the textSizes map keeps repeated passes from compounding.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyTextSize();
            }
        });
        // initStateView must run before the onRefresh call below, because it is what creates
        // refreshListener.
        setContentView(R.layout.activity_tests);
        initViews();
        initStateView();
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh();
    }


    /**
     * Opens the reading settings popup anchored to settingView, showing the current modes. Each
     * choice saves both modes through setDisplaySettings before applying its change. An id outside
     * 1 to 5 changes nothing.
     */
    public final void showFontSizeDialog() {
        new ReadingSettingsPopup(getActivityContext(), settingView, new ReadingSettingsPopup.OnSettingsChangeListener() {
            @Override
            public void onSettingChanged(int id) {
                // 1-2 switch the theme, 3-5 switch the font size
                switch (id) {
                    case 1: {
                        themeMode = 1;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontMode);
                        applyTheme();
                        break;
                    }
                    case 2: {
                        themeMode = 2;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontMode);
                        applyTheme();
                        break;
                    }
                    // Only fontMode is stored here. applyTextSize takes its factor from
                    // HtmlUtils.getFontScale, not from this field.
                    case 3: {
                        fontMode = 1;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontMode);
                        applyTextSize();
                        break;
                    }
                    case 4: {
                        fontMode = 2;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontMode);
                        applyTextSize();
                        break;
                    }
                    case 5: {
                        fontMode = 3;
                        AppManager.getInstance().getDataManager().setDisplaySettings(themeMode, fontMode);
                        applyTextSize();
                        break;
                    }
                }
            }
        }).showAt(themeMode, fontMode);
    }


    /**
     * Walks every descendant of the decor view. Each TextView gets its original size times the
     * font scale, set in pixels so display density is not applied a second time. For example, a
     * 42px text with scale 1.2 becomes 50.4px, and the next pass again starts from 42px.
     */
    public final void applyTextSize() {
        List<View> allViews = collectChildViews(getWindow().getDecorView());
        for (int i = 0; i < allViews.size(); i++) {
            View v = allViews.get(i);
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                // remember the original size so scaling is not applied twice
                if (!textSizes.keySet().contains(textView)) {
                    textSizes.put(textView, textView.getTextSize());
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.get(textView) * HtmlUtils.getFontScale());
            }
            // Checked separately from TextView. A WebView's text zoom is a percentage, so scale
            // 1.2 gives (int) 120.
            if (v instanceof WebView) {
                WebView webView = (WebView) v;
                webView.getSettings().setTextZoom((int) (100 * HtmlUtils.getFontScale()));
            }
        }
    }

    /**
     * Returns all descendants of v in depth-first pre-order, not including v itself. A view that
     * is not a ViewGroup gives an empty list. For a root holding A, where A holds B and C, the
     * result is [A, B, C].
     */
    public final List<View> collectChildViews(View v) {
        List<View> views = new ArrayList<>();
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                views.add(viewGroup.getChildAt(i));
                views.addAll(collectChildViews(viewGroup.getChildAt(i)));
            }
        }
        return views;
    }

    /**
     * Looks up the toolbar and content views and hides every optional button until
     * setupToolbarButtons shows the ones this type needs. The presenter receives the pager here,
     * before any refresh runs.
     */
    public final void initViews() {
        backView = findViewById(R.id.iv_back);
        settingView = findViewById(R.id.iv_setting);
        repliesView = findViewById(R.id.iv_replys);
        deleteView = findViewById(R.id.iv_delete);
        refreshLayout = findViewById(R.id.srl_refresh);
        stateView = findViewById(R.id.msv_knowledge_points);
        typeView = findViewById(R.id.questionType);
        pageView = findViewById(R.id.test_page);
        viewPager = findViewById(R.id.vp_content);
        computeView = findViewById(R.id.iv_compute);
        collectView = findViewById(R.id.iv_collect);
        calculator = findViewById(R.id.calculator);

        bindFinishClick(backView);
        deleteView.setVisibility(View.GONE);
        repliesView.setVisibility(View.GONE);
        computeView.setVisibility(View.GONE);
        collectView.setVisibility(View.GONE);
        calculator.setVisibility(View.GONE);
        getQuestionViewModelInstance().setViewPager(viewPager);
    }

    /**
     * Starts in the loading state and wires the error view's retry button to the same refresh path
     * as pull-to-refresh. It also creates refreshListener, which onCreate calls next.
     */
    public final void initStateView() {
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        ((TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info)).setText("");
        errorInfoView = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(view -> {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh();
        });

        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Called from showContent after each successful load, so its listeners are set again every
     * time. The settings, collect and calculator buttons are always shown. Type 2 adds delete;
     * types 0, 1, 3, 4 and 5 add the answer sheet. For type 6 the compute button's right margin is
     * set to 0. Any other type leaves delete and the answer sheet hidden as initViews set them.
     */
    public final void setupToolbarButtons() {
        setupSettingButton();
        setupCollectButton();
        setupCalculatorButton();

        if (type == 2) {
            deleteView.setVisibility(View.VISIBLE);
            repliesView.setVisibility(View.GONE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
        } else if (type == 1 || type == 0 || type == 5 || type == 3 || type == 4) {
            deleteView.setVisibility(View.GONE);
            repliesView.setVisibility(View.VISIBLE);
            repliesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadKnowledgeList();
                }
            });
        } else if (type == 6) {
            deleteView.setVisibility(View.GONE);
            repliesView.setVisibility(View.GONE);
            // The cast requires computeView's layout params to be MarginLayoutParams; any other
            // class throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) computeView.getLayoutParams();
            layoutParams.rightMargin = 0;
            computeView.setLayoutParams(layoutParams);
        }
    }

    public final void setupSettingButton() {
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontSizeDialog();
            }
        });
    }

    /**
     * Shows the compute button and makes it flip the calculator overlay between VISIBLE and GONE.
     */
    public final void setupCalculatorButton() {
        computeView.setVisibility(View.VISIBLE);
        computeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calculator.getVisibility() == View.VISIBLE) {
                    calculator.setVisibility(View.GONE);
                } else {
                    calculator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Draws the collect icon from the presenter's favorite state for the current question. It runs
     * on every page selection and after every collect request, so the icon follows the page shown.
     */
    public final void setupCollectButton() {

        collectView.setVisibility(View.VISIBLE);

        if (getQuestionViewModelInstance().isFavorite()) {
            collectView.setImageResource(R.mipmap.collect_dark);
        } else {
            collectView.setImageResource(R.mipmap.collect_black);
        }

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a Boolean tag marks a request still in progress
                if (collectView.getTag() instanceof Boolean) {
                    return;
                }
                // Type 6 asks for confirmation first, because a success there removes the question
                // from the list. Other types send the request at once.
                if (type == 6) {
                    toggleCollectDialog();
                } else {
                    // Requests the opposite of the current state: opType 0 when the question is a
                    // favorite, 1 when it is not. On success, setFavorite stores that same value.
                    collectQuestion(getQuestionViewModelInstance().isFavorite() ? 0 : 1);
                    collectView.setTag(true);
                }
            }
        });
    }

    /**
     * Used for type 6. On confirm it sends the toggle request for the current question and marks
     * collectView busy. A true result dismisses the dialog and reloads the list without that
     * question. A false result or an error shows a failure message. Both paths clear the busy tag.
     */
    public final void toggleCollectDialog() {
        final HintDialog hintDialog = new HintDialog(getActivityContext(), true, null);
        hintDialog.showHint("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestBean requestBean = new RequestBean();
                requestBean.examChapterQuestionId = getQuestionViewModelInstance().getCurrentQuestion().examChapterQuestionId;
                requestBean.opType = getQuestionViewModelInstance().isFavorite() ? 0 : 1;
                getComponent().isFavorite(requestBean).subscribe(new MyObserver<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) throws Exception {
                        super.success(aBoolean);
                        collectView.setTag(null);
                        if (aBoolean) {
                            hintDialog.dismiss();
                            // A count of 1 means the question just handled was the only one, so
                            // the activity closes instead of reloading an empty list.
                            if (getQuestionViewModelInstance().getTotalCount() == 1) {
                                getFragmentActivity().finish();
                            } else {
                                // Saved before the refresh so setupViewPager reopens near the same
                                // page and showContent keeps the loaded answers.
                                lastPosition = viewPager.getCurrentItem();
                                questions = getQuestionViewModelInstance().getQuestions();
                                refreshListener.onRefresh();
                            }
                        } else {
                            DialogHelper.getInstance().dismissMessage(getActivityContext(), "收藏题目操作失败");
                        }
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        collectView.setTag(null);
                        DialogHelper.getInstance().dismissMessage(getActivityContext(), "收藏题目操作失败");
                    }
                });
                collectView.setTag(true);
            }
        });
        hintDialog.show();
    }

    /**
     * Sends a favorite request with the given opType for the current question. On success the
     * presenter's flag is updated only when the server returns true. Either way the busy tag is
     * cleared.
     */
    public final void collectQuestion(int opType) {
        RequestBean requestBean = new RequestBean();
        requestBean.examChapterQuestionId = getQuestionViewModelInstance().getCurrentQuestion().examChapterQuestionId;
        requestBean.opType = opType;
        getComponent().isFavorite(requestBean).subscribe(new MyObserver<Boolean>() {
            @Override
            public void success(Boolean aBoolean) throws Exception {
                super.success(aBoolean);
                collectView.setTag(null);
                if (aBoolean) {
                    getQuestionViewModelInstance().setFavorite(opType);
                }
                // Runs even when the result is false, redrawing the icon from the presenter's
                // unchanged state.
                setupCollectButton();
            }

            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                collectView.setTag(null);
                DialogHelper.getInstance().dismissMessage(getActivityContext(), "收藏题目操作失败");
            }
        });
    }

    /**
     * The adapter has one page per question plus a trailing BlankFragment. With 10 questions there
     * are 11 pages, and index 10 is the blank one.
     */
    public final void setupViewPager() {
        viewPager.setAdapter(new FragmentStateAdapter(getFragmentActivity()) {
            @Override
            public int getItemCount() {
                return getQuestionViewModelInstance().getTotalCount() + 1;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == getQuestionViewModelInstance().getTotalCount()) {
                    return BlankFragment.newInstance();
                }
                return Question_KnowledgeFg.newInstance(position);
            }
        });
        // ViewPager2 keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Offset from the previous scroll callback. A growing offset means the user is
            // dragging toward the next page.
            public int lastOffsetPixels;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // All questions count as answered when each request bean has a non-empty
                // userAnswer or a non-zero nosureFlag. The beans are rebuilt on every scroll
                // callback.
                ArrayList<RequestBean> beans = getQuestionViewModelInstance().buildRequestBeans(false);
                boolean isAllAnswered = true;
                for (int i = 0; i < beans.size(); i++) {
                    RequestBean bean = beans.get(i);
                    if (TextUtils.isEmpty(bean.userAnswer) && (bean.nosureFlag == null || bean.nosureFlag == 0)) {
                        isAllAnswered = false;
                        break;
                    }
                }

                // keeps the pager on the last question instead of swiping to the blank page
                if (position == getQuestionViewModelInstance().getTotalCount() - 1 && isAllAnswered && positionOffsetPixels - lastOffsetPixels > 0) {
                    // With 10 questions, being on position 9 while the offset grows (for example
                    // from 0 to 30 px) sends the pager back to 9 without animation. When all are
                    // answered, the exit dialog opens as well.
                    viewPager.setCurrentItem(position, false);
                    showExitDialog();
                } else if (position == getQuestionViewModelInstance().getTotalCount() - 1 && positionOffsetPixels - lastOffsetPixels > 0) {
                    viewPager.setCurrentItem(position, false);
                }
                lastOffsetPixels = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The index must be set first, because refreshHeader and setupCollectButton read
                // the current question through the presenter.
                getQuestionViewModelInstance().setCurrentIndex(position);
                refreshHeader();
                setupCollectButton();
            }

        });

        // The start sequence is 1-based, so sequence 1 opens page 0. After a removal, the saved
        // index is clamped to the new last question: lastPosition 9 with 9 questions left opens
        // page 8.
        if (lastPosition == -1) {
            position = getQuestionViewModelInstance().getStartSeq() - 1;
        } else {
            // a removed last question leaves the one before it as the last
            position = Math.min(lastPosition, getQuestionViewModelInstance().getTotalCount() - 1);
        }
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Questions with multiple-question material get a fixed type label; the rest use their
     * question type's value. The counter shows the 1-based index in green, bold, 18dp text,
     * followed by "/total": index 2 of 10 shows "3/10" with "3" styled.
     */
    public final void refreshHeader() {
        Question question = getQuestionViewModelInstance().getCurrentQuestion();
        if (question != null) {
            if (TextUtils.isEmpty(question.multipleQuestionMaterial)) {
                typeView.setText(question.getQuestionType().getValue());
            } else {
                typeView.setText("不定项选择题");
            }
        }

        // Cleared first because the two append calls below add to any existing text.
        pageView.setText("");
        ForegroundColorSpan foregroundS = new ForegroundColorSpan(0xFF20B18B);
        StyleSpan boldS = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        SpannableString spannableString = new SpannableString(String.valueOf(getQuestionViewModelInstance().getCurrentIndex() + 1));
        spannableString.setSpan(foregroundS, 0, String.valueOf(getQuestionViewModelInstance().getCurrentIndex() + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldS, 0, String.valueOf(getQuestionViewModelInstance().getCurrentIndex() + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 0, String.valueOf(getQuestionViewModelInstance().getCurrentIndex() + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageView.append(spannableString);
        pageView.append("/" + getQuestionViewModelInstance().getTotalCount());
    }

    /**
     * Uses the themeMode field. refreshTheme reads the stored setting from the data manager
     * instead.
     */
    public final void applyTheme() {
        if (themeMode == 1) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else {
            SkinCompatManager.getInstance().loadSkin("night", 1);
        }
    }

    /**
     * Called by both the success and the finish callbacks of the presenter's init. Each new
     * question is matched by questionId against the saved snapshot and replaced by the old object.
     * Once questions is set, it stays set, so later refreshes merge against the same snapshot.
     */
    public final void showContent() {
        // keep the answers of questions loaded before the refresh
        if (questions != null) {
            List<Question> currentQuestions = getQuestionViewModelInstance().getQuestions();
            for (int i = 0; i < currentQuestions.size(); i++) {
                for (int j = 0; j < questions.size(); j++) {
                    if (questions.get(j).questionId == currentQuestions.get(i).questionId) {
                        currentQuestions.set(i, questions.get(j));
                        break;
                    }
                }
            }
        }

        // Pull-to-refresh is turned off once content shows. Later reloads come only from the retry
        // button or from code that calls onRefresh directly.
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        setupToolbarButtons();
        refreshHeader();
        // Sets a fresh adapter, so every page fragment is created again from the reloaded
        // presenter data.
        setupViewPager();
    }

    /**
     * After the presenter's submitAndReset completes, every Question_KnowledgeFg the fragment
     * manager currently holds reloads its question, and the pager returns to the first page. Pages
     * created later load from the reset state on their own.
     */
    @SuppressLint("CheckResult")
    public final void resetFragments() {
        getQuestionViewModelInstance().submitAndReset().subscribe(new Action() {
            @Override
            public void run() throws Exception {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof Question_KnowledgeFg) {
                        Question_KnowledgeFg fg = (Question_KnowledgeFg) fragments.get(i);
                        fg.loadQuestion();
                    }
                }
                viewPager.setCurrentItem(0, false);
            }
        });
    }

    /**
     * The check prevents a second dialog while one is open, since the scroll callback can call
     * this many times during one drag.
     */
    public void showExitDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new HintDialog(getActivityContext(), true, null);
        dialog.showWithColorRes("", "", R.color.font1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the presenter ready first makes the finish call below take the submit
                // path instead of prompting again.
                getQuestionViewModelInstance().setReady(true);
                finish();
            }
        }, "", R.color.main_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other button clears the answers through resetFragments and returns to the
                // first question.
                resetFragments();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation step for the answer sheet's clear action; the reset runs only after the user
     * confirms.
     */
    public final void showResetDialog() {
        final HintDialog hintDialog = new HintDialog(getActivityContext(), true, null);
        hintDialog.showHint("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
                resetFragments();
            }
        });
        hintDialog.show();
    }

    /**
     * Tapping an answer sheet entry jumps straight to that pager index. Clearing goes through
     * showResetDialog. Commit does nothing here.
     */
    public final void showStudyDialog(List<ReplyAnswer> questions) {
        new ReplyCardDialog(getActivityContext(), TestType.STUDY, questions, new ReplyCardDialog.ReplyListener() {
            @Override
            public void onReplyClick(int position, ReplyAnswer question) {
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

    /**
     * Available for type 2. After confirming, the presenter's addToErrorBook removes the current
     * question; on completion it closes or reloads with the same last-question rule as
     * toggleCollectDialog. An error shows the server's error text and leaves the dialog open.
     */
    public final void showDeleteDialog() {
        final HintDialog hintDialog = new HintDialog(getActivityContext(), true, null);
        hintDialog.showHint("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQuestionViewModelInstance().addToErrorBook().subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        hintDialog.dismiss();
                        if (getQuestionViewModelInstance().getTotalCount() == 1) {
                            getFragmentActivity().finish();
                        } else {
                            lastPosition = viewPager.getCurrentItem();
                            questions = getQuestionViewModelInstance().getQuestions();
                            refreshListener.onRefresh();
                        }
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        DialogHelper.getInstance().showMessageWithContext(getActivityContext(), e.getErrorText());
                    }
                });
            }
        });
        hintDialog.show();
    }

    /**
     * Loads the answer sheet from the presenter and shows it. Errors are left to MyObserver's
     * default handling.
     */
    public final void loadKnowledgeList() {
        getQuestionViewModelInstance().loadAnswerSheet().subscribe(new MyObserver<List<ReplyAnswer>>() {
            @Override
            public void success(List<ReplyAnswer> questions) throws Exception {
                showStudyDialog(questions);
            }
        });
    }

    /**
     * Not cached: each call asks the data manager for the presenter tied to this activity.
     * onDestroy releases that presenter.
     */
    public final QuestionPresenter getQuestionViewModelInstance() {
        return AppManager.getInstance().getDataManager().getActivityPresenter(this);
    }

    /**
     * Sets the status bar from the stored day or night setting, where 1 means a light background
     * with dark icons. It then passes themeMode to each attached question fragment so it can
     * restyle.
     */
    @Override
    public void refreshTheme() {
        super.refreshTheme();
        LogUtil.info("");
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
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof Question_KnowledgeFg) {
                ((Question_KnowledgeFg) fragments.get(i)).onQuestionChanged(themeMode);
            }
        }
    }

    /**
     * Leaves without submitting for type 2, type 6, type 5 with clearUserAnswer, and when no
     * adapter exists because content never loaded. Otherwise answers are submitted if the
     * presenter is on its last question or marked ready. In any other case the user is asked
     * whether to leave early.
     */
    @Override
    public void finish() {
        // Calls super.finish instead of finish, which would run this check again. The error path
        // shows the message and closes anyway.
        MyObserver finishObserver = new MyObserver() {
            @Override
            public void complete() {
                Questions_KnowledgeActivity.super.finish();
            }

            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                DialogHelper.getInstance().showMessageWithContext(getActivityContext(), e.getErrorText());
                Questions_KnowledgeActivity.super.finish();
            }
        };

        if (type == 2
                || type == 6
                || (type == 5 && clearUserAnswer)) {
            super.finish();
        } else if (viewPager.getAdapter() == null) {
            super.finish();
        } else {
            // Only types 3 and 4 build the submit bean with the auto-submit flag.
            boolean isAutoSubmit = type == 3
                    || type == 4;
            if (getQuestionViewModelInstance().isLast()) {
                getComponent().submitUserAnswers(getQuestionViewModelInstance().buildSubmitBean(isAutoSubmit)).subscribe(finishObserver);
            } else if (getQuestionViewModelInstance().isReady()) {
                getComponent().submitUserAnswers(getQuestionViewModelInstance().buildSubmitBean(isAutoSubmit)).subscribe(finishObserver);
            } else {
                final HintDialog hintDialog = new HintDialog(getActivityContext(), true, null);
                hintDialog.showWithColorRes("题目未完成，是否中途离开？", "保存进度并离开", R.color.font1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                        getQuestionViewModelInstance().setReady(true);
                        // Calling finish again after setReady(true) takes the isReady branch and
                        // submits the answers.
                        finish();
                    }
                }, "", R.color.main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this activity's presenter from the data manager, so no presenter is left behind
        // for a closed screen.
        AppManager.getInstance().getDataManager().releaseActivityPresenter(this);
    }

    /**
     * A single instance serves pull-to-refresh, the retry button, onCreate and the reloads after a
     * removal.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            stateView.setViewState(MultiStateView.ViewState.LOADING);

            // The stored WeChat info supplies openId, with an empty string when nothing is stored.
            WechatInfo wechatInfo = (WechatInfo) SpObjectStore.getObject(getActivityContext(), "sp_wechat_bean");
            String openId = wechatInfo != null ? wechatInfo.getOpenId() : "";

            //初始化Model
            getQuestionViewModelInstance().init(type, courseId, chapterId, knowledgeId, position, planedKnowledgeIds, openId, clearUserAnswer, new NoOpCallback() {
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
                    refreshLayout.setRefreshing(false);
                    stateView.setViewState(MultiStateView.ViewState.LOADING);
                }

                @Override
                public void onSuccess() {
                    showContent();
                }

                @Override
                public void onFinish() {
                    showContent();
                }
            });
        }
    }
}

/*
 * Shows a deck of memory cards one page at a time, records how the user rates each card, and
 * uploads those ratings when the screen closes. onCreate reads the intent, then calls bindViews,
 * setupListeners and initState in that order: the listeners need the views, and initState calls
 * notifyDataSetChanged on the adapter that setupListeners installs. The integer mode decides where
 * the card count comes from, what sureButton does and which request saveAndExit sends. The button
 * handlers write the reviewId lists vagueIds, fuzzyIds and masterIds, and updateBottomBar,
 * updateSwipeLock and updateActionVisibility read them to redraw the page. In modes 1, 3 and 4 the
 * screen only really closes from saveAndExit's request callbacks.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.view.CanotSlidingViewpager;

import app.AppManager;
import app.common.UserSession;
import app.data.model.FastMemoryCard;
import app.network.api.PagedList;
import app.init.ActivityLauncher;
import app.ui.widget.Toaster;
import app.common.LogUtil;
import app.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class FastmemoryCardsActivity extends BaseActivity {
    public ImageView backButton;
    public TextView countView;
    public ConstraintLayout bottomBar;
    public TextView sureButton;
    public TextView vagueButton;
    public TextView showAnswerButton;
    public TextView isPreView;
    public TextView isVagueView;

    public CanotSlidingViewpager pager;

    /**
     * Review ids the user marked with sureButton. vagueButton is refused for any id in this list,
     * and saveAndExit dedupes the list and joins it into the master field.
     */
    public List<String> masterIds;
    /**
     * Review ids the user marked with vagueButton. sureButton is refused for these ids, and an id
     * here makes actionLayout visible and allows left scrolling on its page.
     */
    public List<String> fuzzyIds;
    /**
     * Review ids whose answer was revealed with showAnswerButton. Once a card's id is here,
     * updateBottomBar swaps the show-answer button for the two rating buttons.
     */
    public List<String> vagueIds;
    /**
     * Push ids of rated cards, each added at most once, joined into the upload in every mode
     * except 3.
     */
    public List<String> pushIds;

    public Chapter chapter;
    /**
     * Read from the "from" extra, default 1. Values 1 to 4 each pick their own count source,
     * button behaviour and exit upload.
     */
    public int mode;
    public int knowledgeId;
    public int courseId;

    public ConstraintLayout actionLayout;
    public TextView actionView;
    /**
     * Holds one request per course and is filled only in mode 4 with courseId 0, so a mixed-course
     * session is uploaded course by course.
     */
    public List<RequestBean> reviewBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastmemory_cards);

        chapter = getIntent().getParcelableExtra("chapter");
        mode = getIntent().getIntExtra("from", 1);
        getIntent().getIntExtra("count", 1);
        knowledgeId = getIntent().getIntExtra("knowledge", 0);
        courseId = getIntent().getIntExtra("courseId", 0);

        // In modes 2 and 4 any chapter passed in is replaced by a new one that carries only
        // courseId. initState then fills its counts from a server call.
        if (mode == 2 || mode == 4) {
            chapter = new Chapter();
            chapter.setCourseId(courseId);
        }
        // bindViews must run first because setupListeners attaches handlers to the found views and
        // installs the pager adapter that initState uses.
        bindViews();
        setupListeners();
        initState();
        bindRememberCount();
    }

    /**
     * 绑定知识点入口点击事件
     */
    public final void bindRememberCount() {
        // The remaining free count is fetched once. Until that call succeeds, actionView has no
        // click listener. After it succeeds, the captured count decides every click: above zero
        // opens the knowledge page for the current card, whose string ids are parsed to int;
        // otherwise the VIP page opens.
        AppManager.getInstance().getDataManager().getReviewHelper().getRemainingFreeTimes()
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                    }

                    @Override
                    public void success(Integer count) throws Exception {
                        super.success(count);
                        actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (count > 0) {
                                    FastMemoryCard card = getCurrentCardFragment().getCard();
                                    ActivityLauncher.startKnowledgeWithFlag(getActivityContext(), Integer.parseInt(card.courseId), Integer.parseInt(card.chapterId), Integer.parseInt(card.knowledgeId), true);

                                } else {
                                    ActivityLauncher.openVipPage(getFragmentActivity());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Compares each entry with the entries after it and removes equal ones from the passed list
     * itself. The same list object is returned, so callers can ignore the return value, as
     * saveAndExit does.
     */
    public final List<String> removeDuplicates(List<String> dataSet) {
        for (int i = 0; i < dataSet.size(); i++) {
            for (int j = i + 1; j < dataSet.size(); j++) {
                if (dataSet.get(i).equals(dataSet.get(j))) {
                    dataSet.remove(j);
                }
            }
        }

        return dataSet;
    }

    /**
     * Mode 2 path for sureButton. The server returns a new count for the card's reviewId and
     * courseId, and the deck is rebuilt to that size.
     */
    public final void submitReview(FastMemoryCard card) {
        getComponent().getUserRank(card.getReviewId(), courseId)
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        LogUtil.e(e.getErrorText());
                    }

                    @Override
                    public void success(Integer count) throws Exception {
                        // A count of zero or less closes the screen. Mode 2 is not among the modes
                        // finish saves for, so nothing is uploaded.
                        if (count <= 0) {
                            finish();
                        } else {
                            // Every attached card fragment reloads, including offscreen ones, so
                            // the neighbouring pages also reflect the new data.
                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                            for (int i =0;i<fragments.size();i++) {
                                if (fragments.get(i) instanceof CardChapterFragment) {
                                    ((CardChapterFragment) fragments.get(i)).loadData();
                                }
                            }

                            // The last-page check uses the counts from before the reset below.
                            // Example: on page index 2 with doneCount 0 and total 3, 2+1+0 equals
                            // 3, so onLastPage jumps back to page 0.
                            if (pager.getCurrentItem() + 1 + chapter.getDoneCount() ==
                                chapter.getTotalCount()) {
                            onLastPage();
                        } else {
                            refreshBottomBar();
                        }

                        // After the reset the adapter reports count pages, and the counter shows
                        // current index + 1 over count.
                        chapter.setDoneCount(0);
                        chapter.setTotalCount(count);
                        pager.getAdapter().notifyDataSetChanged();
                            countView.setText(chapter.getDoneCount() + pager.getCurrentItem() + 1 + "/"
                                    + chapter.getTotalCount());
                        }
                    }
                });
    }

    /**
     * 获取当前页面的卡片Fragment
     */
    public final CardChapterFragment getCurrentCardFragment() {
        // Several card fragments stay attached at once, so the current one is the visible fragment
        // whose page number equals the pager's index. It returns null when none matches, and most
        // callers call getCard on the result directly.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof CardChapterFragment) {
                CardChapterFragment c = (CardChapterFragment) fragment;
                if (c.getPageNo() == pager.getCurrentItem()) {
                    return (CardChapterFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * True once the card's answer has been revealed with showAnswerButton.
     */
    public boolean isVague(FastMemoryCard fastMemoryCard) {
        if (vagueIds.contains(fastMemoryCard.getReviewId())) {
            return true;
        }
        return false;
    }

    /**
     * 初始化各种监听
     */
    public final void setupListeners() {
        // A white status bar combined with the light-status-bar flag makes the system draw the
        // status icons dark, so they stay visible.
        Window window = FastmemoryCardsActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        FastmemoryCardsActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(backButton);
        showAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revealing the answer only records the id; the bottom bar and the fragment are
                // then redrawn so the rating buttons appear.
                FastMemoryCard card = getCurrentCardFragment().getCard();
                vagueIds.add(card.getReviewId());

                updateBottomBar(getCurrentCardFragment().getCard());
                getCurrentCardFragment().refresh();
            }
        });
        vagueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card already marked as known cannot be switched to vague; a message is shown
                // instead.
                FastMemoryCard card = getCurrentCardFragment().getCard();
                if (masterIds.contains(card.getReviewId())) {
                    DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "不能更改状态哦");
                    return;
                }

                // Removing before adding keeps at most one copy of the id in each list, with the
                // newest at the end of fuzzyIds.
                masterIds.remove(card.getReviewId());
                fuzzyIds.remove(card.getReviewId());
                fuzzyIds.add(card.getReviewId());
                if (!pushIds.contains(card.getPushId())) {
                    pushIds.add(card.getPushId());
                }

                LogUtil.d(fuzzyIds);
                // With no fixed course in mode 4, the rating is added to the request for the
                // card's course. An existing request gets its count incremented and a comma plus
                // the ids appended. Otherwise addReviewRequest starts one with type 1 (vague).
                if (mode == 4 && courseId == 0) {
                    if (reviewBeans.size() > 0) {
                        boolean hadCourse = false;
                        for (int i=0; i < reviewBeans.size(); i++) {
                            if (String.valueOf(reviewBeans.get(i).courseId).equals(card.courseId)) {
                                reviewBeans.get(i).reviewedCount = reviewBeans.get(i).reviewedCount + 1;
                                reviewBeans.get(i).fuzzyReviewedStr = reviewBeans.get(i).fuzzyReviewedStr + "," + card.reviewId;
                                reviewBeans.get(i).pushIds = reviewBeans.get(i).pushIds + "," + card.pushId;
                                hadCourse = true;
                            }
                        }
                        if (!hadCourse) {
                            addReviewRequest(card, 1);
                        }
                    } else {
                        addReviewRequest(card, 1);
                    }
                }
                // Unlike sureButton, marking a card vague does not move to the next page, so the
                // user stays on it and can open its knowledge page through actionLayout.
                if (pager.getCurrentItem() + 1 + chapter.getDoneCount() ==
                        chapter.getTotalCount()) {
                    onLastPage();
                }

                refreshBottomBar();
                updateActionVisibility();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 1, 3 and 4 record the card as known locally and move on. Mode 2 sends each
                // rating to the server at once.
                if (mode == 1 || mode == 3 || mode == 4) {
                    FastMemoryCard card = getCurrentCardFragment().getCard();
                    // A card already marked vague cannot be switched to known.
                    if (fuzzyIds.contains(card.getReviewId())) {
                        DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "不能更改状态哦");
                        return;
                    }
                    fuzzyIds.remove(card.getReviewId());
                    masterIds.remove(card.getReviewId());
                    masterIds.add(card.getReviewId());
                    // Moves forward one page unless this is the last card. Example: index 4,
                    // doneCount 5 and total 10 gives 4+1+5 = 10, so it is the last card.
                    if (pager.getCurrentItem() + 1 + chapter.getDoneCount() ==
                            chapter.getTotalCount()) {
                        onLastPage();
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                    if (!pushIds.contains(card.getPushId())) {
                        pushIds.add(card.getPushId());
                    }
                    // Same per-course grouping as the vague handler, but the ids go to
                    // masterReviewedStr and a new request uses type 2.
                    if (mode == 4 && courseId == 0) {
                        if (reviewBeans.size() > 0) {
                            boolean hadCourse = false;
                            for (int i=0; i< reviewBeans.size(); i++) {
                                if (String.valueOf(reviewBeans.get(i).courseId).equals(card.courseId)) {
                                    reviewBeans.get(i).reviewedCount = reviewBeans.get(i).reviewedCount + 1;
                                    reviewBeans.get(i).masterReviewedStr = reviewBeans.get(i).masterReviewedStr + "," + card.reviewId;
                                    reviewBeans.get(i).pushIds = reviewBeans.get(i).pushIds + "," + card.pushId;
                                    hadCourse = true;
                                }
                            }
                            if (!hadCourse) {
                                addReviewRequest(card, 2);
                            }
                        } else {
                            addReviewRequest(card, 2);
                        }
                    }
                } else if (mode == 2) {
                    FastMemoryCard card = getCurrentCardFragment().getCard();
                    submitReview(card);
                }
            }
        });
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Only the cards not yet done get pages. Example: total 10 and done 4 give 6
                // pages, and the counter starts at 5/10.
                return chapter.getTotalCount() - chapter.getDoneCount();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets its index, so getCurrentCardFragment can match it to the pager
                // position.
                return CardChapterFragment.newInstance(position, mode, chapter,knowledgeId);
            }
        });
        // Up to three pages on each side stay alive, which is why fragment lookups filter by page
        // number.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter adds doneCount so that it counts positions in the whole chapter, not
                // just in the remaining pages.
                countView.setText(chapter.getDoneCount() + pager.getCurrentItem() + 1 + "/"
                        + chapter.getTotalCount());
                refreshBottomBar();
                updateActionVisibility();
            }
        });
    }

    public final void updateActionVisibility() {
        // The knowledge action is offered only for cards marked vague.
        FastMemoryCard card = getCurrentCardFragment().getCard();
        if (fuzzyIds.contains(card.getReviewId())) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    public final void initState() {
        // Lists are recreated here; they are not created where they are declared, so initState
        // must run before any handler fires.
        masterIds = new ArrayList<>();
        fuzzyIds = new ArrayList<>();
        pushIds = new ArrayList<>();
        vagueIds = new ArrayList<>();
        reviewBeans = new ArrayList<>();
        // Mode 1 uses the done and total counts carried by the chapter from the intent.
        if (mode == 1) {
            countView.setText(chapter.getDoneCount() + pager.getCurrentItem() + 1 + "/"
                    + chapter.getTotalCount());
            pager.getAdapter().notifyDataSetChanged();
        } else if (mode == 2) {
            // Mode 2 takes the total from a server count for the course and starts with doneCount
            // 0.
            getComponent().getScore(courseId)
                    .subscribe(new MyObserver<Integer>() {
                        @Override
                        public void success(Integer cardsCount) throws Exception {
                            chapter.setDoneCount(0);
                            chapter.setTotalCount(cardsCount);
                            countView.setText(chapter.getDoneCount() + pager.getCurrentItem() + 1 + "/"
                                    + chapter.getTotalCount());
                            pager.getAdapter().notifyDataSetChanged();
                        }
                    });
        } else if (mode == 3) {
            // Mode 3 shows a single card, so the counter reads 1/1.
            chapter.setDoneCount(0);
            chapter.setTotalCount(1);
            countView.setText(chapter.getDoneCount() + pager.getCurrentItem() + 1 + "/"
                    + chapter.getTotalCount());
            pager.getAdapter().notifyDataSetChanged();
        } else if (mode == 4) {
            // Mode 4 loads the study records for this member and course, and sizes the deck from
            // the total the records report.
            HomeFragment.resumeAction = 2;
            RequestBean requestBean = new RequestBean();
            requestBean.courseId = courseId;
            requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getActivityContext()));
            getComponent().getStudyRecords(requestBean)
                    .subscribe(new MyObserver<PagedList<FastMemoryCard>>() {
                        @Override
                        public void success(PagedList<FastMemoryCard> list) throws Exception {
                            if (list.getTotal() > 0) {
                                chapter.setCourseId(courseId);
                                chapter.setDoneCount(0);
                                chapter.setTotalCount(list.getTotal());

                                // doneCount was just set to 0, so it is left out of the counter.
                                countView.setText(pager.getCurrentItem() + 1 + "/"
                                        + list.getTotal());
                                pager.getAdapter().notifyDataSetChanged();
                            } else {
                                // With no records there is nothing to review. mode 4 sends finish
                                // through saveAndExit, which exits without uploading because
                                // nothing was rated.
                                finish();
                                new Toaster(FastmemoryCardsActivity.this, "暂无遗忘点").show();
                            }
                        }
                    });
        }
    }

    public final void bindViews() {
        backButton = findViewById(R.id.iv_back);
        countView = findViewById(R.id.tv_cards_count);
        bottomBar = findViewById(R.id.cl_bottom);
        sureButton = findViewById(R.id.tv_sure);
        vagueButton = findViewById(R.id.tv_vague);
        showAnswerButton = findViewById(R.id.tv_show_answer);
        isPreView = findViewById(R.id.tv_is_pre);
        pager = findViewById(R.id.vp_testpapers);
        isVagueView = findViewById(R.id.tv_isvague_pre);
        actionLayout = findViewById(R.id.cl_action_knowledge_questions);
        actionView = findViewById(R.id.tv_action_knowledge_questions);
    }

    public final void onLastPage() {
        if (mode == 2) {
            // Mode 2 wraps around to the first page without animation instead of stopping.
            pager.setCurrentItem(0, false);
        } else {
            refreshBottomBar();
            // Mode 3 has only one card, so the last-page message is skipped.
            if (mode != 3) {
                DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "最后一页");
            }
        }
    }

    /**
     * Joins the items with c between them. Example: [7, 9] builds "7,9", has a trailing ","
     * appended, then loses its last character, which gives "7,9" again.
     */
    public String joinList(List list, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(c);
            }
        }
        // An empty list returns "" before the separator is appended and then trimmed.
        if (list.isEmpty()) {
            return "";
        }
        sb.append(c);
        return sb.toString().substring(0,sb.toString().length() - 1);
    }

    /**
     * 更新底部条状态
     *
     * @param card 背题卡片
     */
    public void updateBottomBar(FastMemoryCard card) {
        // 更新底部条状态
        if (card == null) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        // Before the answer is revealed, only the show-answer button is shown.
        if (!vagueIds.contains(card.getReviewId())) {
            bottomBar.setVisibility(View.VISIBLE);
            showAnswerButton.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);
            vagueButton.setVisibility(View.GONE);
            isPreView.setVisibility(View.GONE);
            isVagueView.setVisibility(View.GONE);
        } else {
            // After the answer is revealed, both rating buttons are shown. isPreView and
            // isVagueView mark which rating the card already has.
            bottomBar.setVisibility(View.VISIBLE);
            showAnswerButton.setVisibility(View.GONE);
            sureButton.setVisibility(View.VISIBLE);
            vagueButton.setVisibility(View.VISIBLE);
            if (masterIds.contains(card.getReviewId())) {
                isPreView.setVisibility(View.VISIBLE);
            } else {
                isPreView.setVisibility(View.GONE);
            }
            if (fuzzyIds.contains(card.getReviewId())) {
                isVagueView.setVisibility(View.VISIBLE);
            } else {
                isVagueView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新底部条
     */
    public void refreshBottomBar() {
        // Swipe permission depends on the same per-card state as the bar, so both are refreshed
        // together.
        updateBottomBar(getCurrentCardFragment().getCard());
        updateSwipeLock();
    }

    /**
     * Starts the request for a course not seen yet in this mode-4 session. reviewType 1 stores the
     * id as vague and 2 stores it as known, and the count starts at 1. The handlers append later
     * cards of the same course with a leading comma.
     */
    public final void addReviewRequest(FastMemoryCard card, int reviewType) {
        RequestBean requestBean = new RequestBean();
        // The card's string course id is parsed to int here. The handlers match requests by
        // comparing String.valueOf(courseId) with the card's courseId.
        requestBean.courseId = Integer.valueOf(card.getCourseId());
        requestBean.reviewedCount = 1;
        requestBean.pushIds = card.getPushId();
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getActivityContext()));
        if (reviewType == 1) {
            requestBean.fuzzyReviewedStr = card.getReviewId();
            requestBean.masterReviewedStr = "";
        } else if (reviewType == 2) {
            requestBean.fuzzyReviewedStr = "";
            requestBean.masterReviewedStr = card.getReviewId();
        }
        reviewBeans.add(requestBean);
    }

    public final void updateSwipeLock() {
        // Left scrolling stays locked until the current card has a rating, and also while no
        // current card is found.
        FastMemoryCard card = getCurrentCardFragment().getCard();
        if (card == null) {
            pager.setCanLeftScroll(false);
            LogUtil.d(card);
        } else {
            if (!fuzzyIds.contains(card.getReviewId()) &&
                    !masterIds.contains(card.getReviewId())) {
                pager.setCanLeftScroll(false);
            } else {
                pager.setCanLeftScroll(true);
            }
        }
    }

    public final void syncDailyProgress(RequestBean requestBean) {
        // Both the success and the error callback close the screen through the superclass finish,
        // so the overridden finish does not call saveAndExit again.
        getComponent().submitReviewBatch(requestBean)
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void complete() {
                        super.complete();
                        LogUtil.j("更新今日复习进度成功");
                        FastmemoryCardsActivity.super.finish();
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        LogUtil.e("更新今日复习进度失败:" + e.getErrorText());
                        FastmemoryCardsActivity.super.finish();
                    }
                });
    }

    public final void saveAndExit() {
        // Mode 3 with no rated cards closes without a request.
        if (mode == 3&& fuzzyIds.size() + masterIds.size() <= 0) {
            super.finish();
            return;
        }
        // Mode 4 closes without uploading when nothing was rated: no per-course requests without a
        // fixed course, or empty rating lists with a fixed course.
        if (mode == 4 && (courseId == 0 && reviewBeans.size() == 0 || courseId != 0 && fuzzyIds.size() + masterIds.size() <= 0)) {
            // 直接退出,没有复习,不上传数据
            super.finish();
            return;
        }

        // Deduping before the joins and before reviewedCount makes each id count once. Example:
        // fuzzyIds [7, 7, 9] becomes [7, 9], which joins to "7,9".
        removeDuplicates(fuzzyIds);
        removeDuplicates(masterIds);
        RequestBean requestBean = new RequestBean();
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getActivityContext()));
        requestBean.chapterId = chapter.getChapterId();
        requestBean.courseId = chapter.getCourseId();
        // Mode 3 sends id fields and the knowledge id. The other modes send string fields, a
        // reviewed count, the chapter total and the push ids.
        if (mode == 3) {
            requestBean.knowledgeId = knowledgeId;
            requestBean.fuzzyReviewedId = joinList(fuzzyIds, ',');
            requestBean.masterReviewedId = joinList(masterIds, ',');
        } else {
            requestBean.reviewedCount = fuzzyIds.size() + masterIds.size();
            requestBean.fuzzyReviewedStr = joinList(fuzzyIds, ',');
            requestBean.masterReviewedStr = joinList(masterIds, ',');
            requestBean.total = chapter.getTotalCount();
            requestBean.pushIds = joinList(pushIds, ',');
        }
        // Mode 4 without a fixed course ignores the request built above and sends each per-course
        // request, each with its own finish callback. Mode 3 goes to the practice endpoint, and
        // mode 1 goes to the knowledge review endpoint.
        if (mode == 4) {
            if (courseId == 0) {
                for (int i=0; i< reviewBeans.size(); i++) {
                    syncDailyProgress(reviewBeans.get(i));
                }
            } else {
                syncDailyProgress(requestBean);
            }
        } else if (mode == 3) {
            // 更新补分数据
            getComponent().submitPractice(requestBean)
                    .subscribe(new MyObserver() {
                        @Override
                        public void complete() {
                            super.complete();
                            FastmemoryCardsActivity.super.finish();
                        }

                        @Override
                        public void error(UnDealException e) throws Exception {
                            super.error(e);
                            // On failure the message is shown and the screen still closes.
                            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "更新补分数据失败");
                            FastmemoryCardsActivity.super.finish();
                        }
                    });
        } else if (mode ==1) {
            // 更新闪记卡进度
            getComponent().submitKnowledgeReview(requestBean)
                    .subscribe(new MyObserver<String>() {
                        @Override
                        public void complete() {
                            super.complete();
                            LogUtil.j("更新闪记卡复习进度成功");
                            FastmemoryCardsActivity.super.finish();
                        }

                        @Override
                        public void error(UnDealException e) throws Exception {
                            LogUtil.e("更新闪记卡复习进度失败:" + e.getErrorText());
                            FastmemoryCardsActivity.super.finish();
                        }
                    });
        }

    }

    @Override
    public void finish() {
        // Modes 1, 3 and 4 defer the close to saveAndExit, which closes either right away or after
        // its upload returns. Mode 2 has already sent each rating, so it closes directly.
        if (mode == 1 || mode == 4 || mode == 3) {
            saveAndExit();
        } else {
            super.finish();
        }
    }
}

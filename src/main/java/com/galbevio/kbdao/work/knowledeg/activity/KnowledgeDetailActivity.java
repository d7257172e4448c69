/*
 * Shows one knowledge point as a titled, swipeable set of two to four tabs: a page for the
 * whyLearn text, a video page, a flash card page and a fourth page used only when the point has
 * questions. onCreate reads the id, sequence number and start page from the intent and calls
 * loadDetail, whose network result decides the tab count before setupTabs builds the fragments,
 * the adapter and the pager. Later, onWhatLearnLoaded reuses those fragments through
 * loadDetailFromBean, which rewrites their arguments, resizes both lists and asks the adapter to
 * rebuild. The fragments list and tabTitles are shared by both paths and by the adapter, so they
 * must stay the same length and in the same order.
 */
package com.galbevio.kbdao.work.knowledeg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.base.wight.MyViewPager;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeDetailBean;
import com.galbevio.kbdao.work.knowledeg.bean.RqtKnowledgeDetailBean;
import com.galbevio.kbdao.work.knowledeg.bean.WhatLearnBean;
import com.galbevio.kbdao.work.knowledeg.fragment.FlashCardFragment;
import com.galbevio.kbdao.work.knowledeg.fragment.MotifFragment;
import com.galbevio.kbdao.work.knowledeg.fragment.TestSituationFragment;
import com.galbevio.kbdao.work.knowledeg.fragment.VideoFragment;
import com.kennyc.view.MultiStateView;

import app.common.LogUtil;
import app.knowledge.WhatLearnListener;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDetailActivity extends BaseActivity implements WhatLearnListener {

    /**
     * Static, so it is shared by all instances; the code shown here only clears it, in onDestroy.
     */
    public static boolean isRunning = false;

    @BindView(R.id.ll_top_view)
    public LinearLayout ll_top_view;
    @BindView(R.id.title)
    public TextView      title;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.viewPager)
    public MyViewPager     viewPager;
    /**
     * Not bound by ButterKnife: onCreate looks it up inside the MultiStateView's error layout, and
     * loadDetail's error callback writes the failure text into it.
     */
    public TextView errorText;
    @BindView(R.id.msv_knowledge)
    public MultiStateView  mMsvKnowledgePoints;

    /**
     * Pages in tab order: the whyLearn page at index 0, the video page at 1, then the flash card
     * page and the fourth page when present. The adapter holds this same list, so changes made
     * here reach the pager after notifyDataSetChanged.
     */
    public List<Fragment>                   fragments           = new ArrayList<>();
    public String                           tabTitleFirst       = "为什么学";
    public String                           tabTitleSecond      = "学什么";
    public String                           tabTitleThird       = "怎么记";
    public String                           tabTitleFourth      = "怎么考";
    /**
     * Titles the adapter reads by position; setupTabs also uses its size to decide how many
     * fragments to build, so it must match fragments entry for entry.
     */
    public List<String>                     tabTitles           = new ArrayList<>();
    public int                              knowledgeId         = 0;
    public int                              seqNo               = 0;
    /**
     * Tab to show; the page listener updates it on every swipe, so a retry reopens the tab the
     * user was on.
     */
    public int                              pageNo              = 0;
    public RqtKnowledgeDetailBean           request             = new RqtKnowledgeDetailBean();
    public KnowledgeDetailBean              detailBean          = null;
    public TestSituationFragment            testSituationFragment;
    public VideoFragment                    videoFragment;
    public FlashCardFragment                flashCardFragment;
    public MotifFragment                    motifFragment;
    public KnowledgeDetailActivity.KnowledgePagerAdapter pagerAdapter;

    /**
     * Serves pages and titles straight from the activity's lists, so it reflects whatever
     * loadDetailFromBean has changed in them.
     */
    public class KnowledgePagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public KnowledgePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer activity's tabTitles, so that list needs at least getCount()
            // entries.
            return tabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, which is how added, removed or re-argued fragments get
            // rebuilt.
            return POSITION_NONE;
        }
    }

    public final void setupStatusBar() {
        Window window = this.getWindow();
        // This flag is what lets the window paint the status bar colour set on the next line.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.white));
        // The light-status-bar flag turns the status bar icons dark so they stay visible on white.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Refreshes an already built screen for another knowledge point. It relies on setupTabs having
     * run, because it updates testSituationFragment, videoFragment and pagerAdapter in place
     * instead of creating them. The tab count follows the same rule as loadDetail: two tabs for
     * typeId 1, four when questionCount is non-zero, otherwise three.
     */
    public void loadDetailFromBean(int knowledgeId, int seqNo, int page, WhatLearnBean bean) {
        this.pageNo = page;
        this.knowledgeId = knowledgeId;
        this.seqNo = seqNo;
        request.setKnowledgeId(this.knowledgeId);
        request.setSeqNo(this.seqNo);

        // 从网络加载
        getComponent().getKnowledgeDetail(this.knowledgeId, this.seqNo).subscribe(new MyObserver<KnowledgeDetailBean>() {

            @Override
            public void error(UnDealException e) throws Exception {
                // A failure only logs; the screen keeps showing the previous point.
                LogUtil.e("获取app信息数据失败");
            }

            @Override
            public void success(KnowledgeDetailBean result) throws Exception {
                if (result != null) {

                    detailBean = result;
                    Bundle testSituationBundle = new Bundle();
                    if (detailBean.getWhyLearn() != null) {
                        testSituationBundle.putString("whyLearn", detailBean.getWhyLearn());
                    }
                    testSituationFragment.setArguments(testSituationBundle);

                    Bundle videoBundle = new Bundle();
                    // This replaces the video page's earlier arguments with a bundle holding only
                    // the sequence number; the id, courseId and chapterId set in setupTabs are not
                    // carried over.
                    videoBundle.putInt("currentSeqNo", KnowledgeDetailActivity.this.seqNo);
                    videoFragment.setArguments(videoBundle);

                    if (detailBean.getTypeId() == 1) {
                        tabTitles.clear();
                        tabTitles.add(tabTitleFirst);
                        tabTitles.add(tabTitleSecond);

                        // Removing the last two pages leaves fragments at two entries to match the
                        // two titles.
                        if (fragments.contains(flashCardFragment)) {
                            fragments.remove(flashCardFragment);
                        }
                        if (fragments.contains(motifFragment)) {
                            fragments.remove(motifFragment);
                        }
                    } else {
                        if (detailBean.getQuestionCount() != null && detailBean.getQuestionCount() != 0) {
                            tabTitles.clear();
                            tabTitles.add(tabTitleFirst);
                            tabTitles.add(tabTitleSecond);
                            tabTitles.add(tabTitleThird);
                            tabTitles.add(tabTitleFourth);
                            // Reuses the existing instance when there is one and creates it only
                            // the first time a point needs this page.
                            if (!fragments.contains(flashCardFragment)) {
                                if (flashCardFragment == null) {
                                    flashCardFragment = FlashCardFragment.newInstance();
                                }
                            }

                            Bundle flashCardBundle = new Bundle();
                            flashCardBundle.putString("id", detailBean.getKnowledgeId());
                            flashCardFragment.setArguments(flashCardBundle);

                            // Appending keeps tab order: from two tabs, fragments [whyLearn,
                            // video] becomes [whyLearn, video, flash card] and then gains the
                            // fourth page below, matching the four titles.
                            if (!fragments.contains(flashCardFragment)) {
                                fragments.add(flashCardFragment);
                            }

                            if (!fragments.contains(motifFragment)) {
                                if (motifFragment == null) {
                                    motifFragment = MotifFragment.newInstance();
                                }
                            }
                            Bundle motifBundle = new Bundle();
                            motifBundle.putString("id", detailBean.getKnowledgeId());
                            motifBundle.putString("courseId", detailBean.getCourseId());
                            motifBundle.putString("chapterId", detailBean.getChapterId());
                            motifFragment.setArguments(motifBundle);

                            if (!fragments.contains(motifFragment)) {
                                fragments.add(motifFragment);
                            }
                        } else {
                            tabTitles.clear();
                            tabTitles.add(tabTitleFirst);
                            tabTitles.add(tabTitleSecond);
                            tabTitles.add(tabTitleThird);

                            Bundle flashCardBundle = new Bundle();
                            flashCardBundle.putString("id", detailBean.getKnowledgeId());
                            if (!fragments.contains(flashCardFragment)) {
                                if (flashCardFragment == null) {
                                    flashCardFragment = FlashCardFragment.newInstance();
                                }
                            }
                            flashCardFragment.setArguments(flashCardBundle);
                            if (!fragments.contains(flashCardFragment)) {
                                fragments.add(flashCardFragment);
                            }

                            // A point without questions loses the fourth page, so three fragments
                            // match three titles.
                            if (fragments.contains(motifFragment)) {
                                fragments.remove(motifFragment);
                            }

                            LogUtil.log("无母题----");
                        }

                    }

                    // Must run after both lists are updated; with POSITION_NONE the pager then
                    // rebuilds every page from the new lists.
                    pagerAdapter.notifyDataSetChanged();

                    if (detailBean.getKnowledgeName() != null) {
                        title.setText(KnowledgeDetailActivity.this.seqNo + "." + detailBean.getKnowledgeName());
                    }

                    // The flash card and fourth pages are reloaded only when their titles are
                    // present, since otherwise those fragments may be null or not in the list.
                    if (tabTitles.contains(tabTitleThird)) {
                        flashCardFragment.reloadFlashCard(result.getKnowledgeId());
                    }

                    if (tabTitles.contains(tabTitleFourth)) {
                        motifFragment.reload(result.getKnowledgeId(), result.getCourseId(), result.getChapterId());
                    }

                    testSituationFragment.reloadHtml(result.getWhyLearn());

                }
            }
        });

    }

    /**
     * First load for the screen: fetches the detail, trims the title list from its default four
     * and then builds all pages once through setupTabs. The error view's retry button calls it
     * again with the saved id, sequence number and page.
     */
    public void loadDetail(int knowledgeId, int seqNo, int page) {
        this.pageNo = page;
        this.knowledgeId = knowledgeId;
        this.seqNo = seqNo;
        request.setKnowledgeId(this.knowledgeId);
        request.setSeqNo(this.seqNo);

        // 从网络加载
        getComponent().getKnowledgeDetail(this.knowledgeId, this.seqNo).subscribe(new MyObserver<KnowledgeDetailBean>() {

            @Override
            public void error(UnDealException e) throws Exception {
                LogUtil.e("获取为什么学数据失败");
                // On failure the MultiStateView switches to its error layout, showing the message
                // in errorText, and the tab strip is hidden.
                errorText.setText(e.getErrorText());
                mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.ERROR);
                tabLayout.setVisibility(View.GONE);
            }

            @Override
            public void success(final KnowledgeDetailBean result) throws Exception {
                // Content state and tabs are restored even for a null result; setupTabs runs only
                // when the result is non-null.
                mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.CONTENT);
                tabLayout.setVisibility(View.VISIBLE);
                if (result != null) {

                    detailBean = result;

                    // When questionCount is non-zero the list is left as it is, so it keeps the
                    // four titles onCreate added.
                    if (detailBean.getTypeId() == 1) {
                        tabTitles.clear();
                        tabTitles.add(tabTitleFirst);
                        tabTitles.add(tabTitleSecond);
                    } else if (detailBean.getQuestionCount() == null || detailBean.getQuestionCount() == 0) {
                        tabTitles.clear();
                        tabTitles.add(tabTitleFirst);
                        tabTitles.add(tabTitleSecond);
                        tabTitles.add(tabTitleThird);
                    }

                    if (detailBean.getKnowledgeName() != null) {
                        // The title reads as sequence number, a dot, then the name; for seqNo 3 it
                        // becomes "3." followed by the name.
                        title.setText(KnowledgeDetailActivity.this.seqNo + "." + detailBean.getKnowledgeName());
                    }

                    setupTabs(KnowledgeDetailActivity.this.seqNo);

                }
            }
        });

    }

    /**
     * Builds the pages in title order from detailBean, so it needs a successful load first. The
     * title count chooses the pages: 2 gives whyLearn and video, 3 adds the flash card page, 4
     * adds the fourth page too. Each call appends to fragments rather than clearing it.
     */
    public final void setupTabs(int seqNo) {

        testSituationFragment = TestSituationFragment.newInstance();
        Bundle testSituationBundle = new Bundle();
        testSituationBundle.putString("whyLearn", detailBean.getWhyLearn());
        testSituationFragment.setArguments(testSituationBundle);
        fragments.add(testSituationFragment);

        videoFragment = VideoFragment.newInstance();
        Bundle videoBundle = new Bundle();
        // Ids are handed over as strings; knowledgeId 12 becomes "12".
        videoBundle.putString("id", knowledgeId + "");
        videoBundle.putString("courseId", detailBean.getCourseId() + "");
        videoBundle.putString("chapterId", detailBean.getChapterId() + "");
        videoBundle.putInt("currentSeqNo", seqNo);
        videoFragment.setArguments(videoBundle);
        fragments.add(videoFragment);

        if (tabTitles.size() >= 3) {
            flashCardFragment = FlashCardFragment.newInstance();
            Bundle flashCardTestSituationBundle = new Bundle();
            flashCardTestSituationBundle.putString("id", knowledgeId + "");
            flashCardFragment.setArguments(flashCardTestSituationBundle);
            fragments.add(flashCardFragment);
        }

        if (tabTitles.size() == 4) {
            motifFragment = MotifFragment.newInstance();
            Bundle motifBundle = new Bundle();
            motifBundle.putString("id", knowledgeId + "");
            motifBundle.putString("courseId", detailBean.getCourseId() + "");
            motifBundle.putString("chapterId", detailBean.getChapterId() + "");
            motifFragment.setArguments(motifBundle);

            fragments.add(motifFragment);
        }

        // Fixed mode spreads the two to four tabs across the full width instead of letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        pagerAdapter = new KnowledgePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Selects the start page from the intent; ViewPager clamps an index past the last page to
        // the last one.
        viewPager.setCurrentItem(pageNo);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageNo = position;

                // Index 1 is the video page, so leaving it for any other tab pauses playback.
                if (position != 1) {
                    if (videoFragment != null) {
                        videoFragment.pauseVideo();
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Called through WhatLearnListener; it takes the id and sequence number from the bean, records
     * tab 1 as the current page and hands over to loadDetailFromBean.
     */
    @Override
    public void onWhatLearnLoaded(WhatLearnBean bean) {
        knowledgeId = bean.getKnowledgeId();
        pageNo = 1;
        String courseId = bean.getCourseId() + "";
        String chapterId = bean.getChapterId() + "";
        seqNo = bean.getCurrentSeqNo();
        this.loadDetailFromBean(knowledgeId, seqNo, pageNo, bean);
    }

    @OnClick(R.id.im_back) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
        }
    }

    /**
     * The four default titles are added before loading because loadDetail only trims the list.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_detail);
        ButterKnife.bind(this);
        HomeFragment.resumeAction = 2;
        tabTitles.add(tabTitleFirst);
        tabTitles.add(tabTitleSecond);
        tabTitles.add(tabTitleThird);
        tabTitles.add(tabTitleFourth);
        setupStatusBar();
        Intent intent = getIntent();
        // knowledgeId arrives as a string extra and is parsed; when the extra is absent it stays
        // 0, and a non-numeric string makes parseInt throw.
        if (intent.getStringExtra("knowledgeId") != null) {
            knowledgeId = Integer.parseInt(intent.getStringExtra("knowledgeId"));
        }
        seqNo = intent.getIntExtra("seqNo", 0);
        pageNo = intent.getIntExtra("pageNo", 0);
        loadDetail(knowledgeId, seqNo, pageNo);
        errorText = (TextView) mMsvKnowledgePoints.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.tv_errorinfo);
        // Retry reuses the stored id, sequence number and current page, which the page listener
        // keeps up to date.
        mMsvKnowledgePoints.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadDetail(knowledgeId, seqNo, pageNo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Calls the video page's stop and view-teardown callbacks directly once the activity is
        // destroyed.
        if (videoFragment != null) {
            videoFragment.onStop();
            videoFragment.onDestroyView();
        }
    }

}

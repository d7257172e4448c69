/*
 * Loads the course list and builds one pager page and one tab per course, with a single
 * MultiStateView and a pull-to-refresh spinner around that load. onCreate binds views, sets up the
 * window and pager, then starts a refresh. RefreshListener.onRefresh and the error screen's retry
 * button both lead to loadCourses, which first asks every attached CollectFragment to reload and
 * then fetches courses. The pager adapter and tab mediator read the courses field on each call, so
 * replacing that list and notifying the adapter is what rebuilds the pages.
 */
package com.galbevio.kbdao.mine.collect;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Course;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected items grouped by course: one CollectFragment page per course from getCoursesByCategory(3),
 * with tabs showing course names. stateView switches the whole screen between loading, content,
 * empty and error.
 */
public class CollectActivity extends BaseActivity {
    public ImageView backButton;

    public SwipeRefreshLayout refreshLayout;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public MultiStateView stateView;

    public TextView emptyText;
    public TextView errorText;

    /**
     * Shared by startRefresh and the error screen's retry button, so a programmatic refresh runs
     * the same path as a swipe.
     */
    public RefreshListener refresher;
    /**
     * Replaced as a whole on each successful load. The adapter's item count and the tab titles
     * index into it, so it must not be null once setupPager has run.
     */
    public List<Course> courses;
    /**
     * Indexed by pager position and filled lazily by createFragment. Slots for pages not yet
     * created hold null, which loadCourses skips.
     */
    public List<CollectFragment> fragments;


    /**
     * Must run before initUi and setupPager, because both dereference these views.
     */
    public final void bindViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_refresh);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs_units_category);
        this.viewPager = (ViewPager2) findViewById(R.id.vp_testpapers);
        this.stateView = (MultiStateView)findViewById(R.id.msv_knowledge_points);
    }

    public final void initUi() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        bindFinishClick(this.backButton);

        this.refreshLayout.setColorSchemeResources(R.color.main_color);
        this.refresher = new RefreshListener();
        this.refreshLayout.setOnRefreshListener(refresher);
        // The pull gesture is turned off, so the spinner appears only through setRefreshing calls
        // in startRefresh and the retry handler.
        this.refreshLayout.setEnabled(false);


        // setupPager needs stateView already bound. It also creates the courses and fragments
        // lists that the adapter reads.
        this.setupPager();
    }

    public final void loadCourses() {
        // Existing pages reload their own lists before the course list is fetched again, so one
        // refresh updates both levels. Fragments not yet created (null) or not attached are
        // skipped.
        for (CollectFragment fragment : this.fragments){
            if (fragment != null && fragment.isAdded()) {
                fragment.reloadAll();
            }
        }
        // Both callbacks stop the spinner. On error, the exception's message fills the error
        // screen.
        getComponent().getCoursesByCategory(3)
                .subscribe(new MyObserver<List<Course>>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        refreshLayout.setRefreshing(false);
                        errorText.setText(e.getErrorText());
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void success(List<Course> courses) throws Exception {
                        refreshLayout.setRefreshing(false);
                        CollectActivity.this.courses = courses;
                        // Zero courses gives EMPTY and zero pages; one or more gives CONTENT.
                        if (CollectActivity.this.courses.size() > 0) {
                            stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            stateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                        // Notifying rebuilds the pages because getItemCount and createFragment
                        // read the courses field that was just replaced.
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        this.bindViews();
        this.initUi();
        // Shows the spinner and runs the same path as a pull-to-refresh.
        this.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void startRefresh() {
        refreshLayout.setRefreshing(true);
        refresher.onRefresh();
    }

    public final void setupPager() {
        this.emptyText = (TextView)this.stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        this.emptyText.setText("你还未收藏视频");

        this.errorText = (TextView)this.stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        this.stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.setRefreshing(true);
                        refresher.onRefresh();
                    }
                });


        // Initialised before the adapter is set, so getItemCount returns 0 until the first load
        // succeeds.
        CollectActivity.this.courses = new ArrayList<>();
        CollectActivity.this.fragments = new ArrayList<>();

        this.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                CollectFragment fragment = CollectFragment.newInstance(courses.get(position).getCourseId());
                // Pads with nulls so set() can reach this position even when pages are created out
                // of order. For example, with an empty list and position 2, three nulls are added
                // and then slot 2 is filled.
                while (CollectActivity.this.fragments.size() <= position) {
                    CollectActivity.this.fragments.add(null);
                }
                CollectActivity.this.fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        });
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // attached and loadCourses reaches them.
        this.viewPager.setOffscreenPageLimit(3);
        new TabLayoutMediator(this.tabLayout, this.viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Runs for each position when the mediator attaches and again after
                        // adapter changes. It indexes the same courses list as the adapter.
                        tab.setText(CollectActivity.this.courses.get(position).getCourseName()) ;
                    }
                }
        ).attach();
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Keeps the current pages visible during a refresh; only non-content screens switch to
            // the loading view.
            if (CollectActivity.this.stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                CollectActivity.this.stateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            CollectActivity.this.loadCourses();
        }
    }
}

/*
 * Shows one tab per course, each holding a WrongTestsFragment for that course id, inside a
 * ViewPager2 wrapped by a swipe-refresh layout and a MultiStateView. onCreate binds views and sets
 * up the adapter and tab mediator. Every onResume, and the error screen's retry, reloads the
 * course list and asks each added fragment to reload its own data. Page item ids come from course
 * ids through itemIds, so a reload keeps the fragments of courses that remain and creates new ones
 * only for new courses.
 */
package com.galbevio.kbdao.mine.wrongtest;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongTestsActivity extends BaseActivity {
    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public MultiStateView stateView;
    public TextView errorText, emptyText;
    /**
     * Shared refresh path used by the swipe listener, onResume and the retry button.
     */
    public RefreshHandler refreshHandler;

    /**
     * Backs the adapter and tab titles. It starts empty and is replaced by each successful load.
     */
    public List<Course> courses;

    /**
     * Filled from createFragment; loadCourses reloads those still added.
     */
    public List<WrongTestsFragment> fragments;

    /**
     * Maps a course id string to its page item id for the activity's lifetime. Entries are never
     * removed.
     */
    private final Map<String, Long> itemIds = new HashMap<>();

    /**
     * Hands out ids in first-seen order. Courses 7 then 9 get 0 and 1; a later list of 9 and 11
     * gives 9 its old 1 and 11 the new 2. containsItem also calls this, so that path can register
     * ids too.
     */
    private long itemIdOf(Course course) {
        String key = String.valueOf(course.getCourseId());
        Long id = itemIds.get(key);
        if (id == null) {
            id = (long) itemIds.size();
            itemIds.put(key, id);
        }
        return id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_tests);
        findViews();
        setupWindowAndRefresh();
    }

    public final void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        tabLayout = (TabLayout) findViewById(R.id.tabs_units_category);
        viewPager = (ViewPager2) findViewById(R.id.vp_testpapers);
        stateView = (MultiStateView) findViewById(R.id.msv_knowledge_points);
    }

    public final void setupWindowAndRefresh() {
        Window window = getWindow();
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.white));
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        bindFinishClick(backButton);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshHandler = new RefreshHandler();
        refreshLayout.setOnRefreshListener(refreshHandler);
        // The swipe gesture is disabled, so refreshes start from onResume or retry and the spinner
        // is driven in code.
        refreshLayout.setEnabled(false);
        // Must follow findViews, since setupTabs reads stateView and viewPager.
        setupTabs();
    }

    public class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Existing content stays visible during a reload; only the error or empty screens
            // switch to loading.
            if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            loadCourses();
        }
    }

    public final void loadCourses() {
        // Fragments reload before the course list returns, each for its own course id. Fragments
        // not currently added are skipped.
        for (WrongTestsFragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.loadData();
            }
        }
        getComponent().getCourses()
                .subscribe(new MyObserver<List<Course>>() {
                    @Override
                    public void error(UnDealException unDealException) throws Exception {
                        // The spinner is stopped on both outcomes.
                        refreshLayout.setRefreshing(false);
                        // errorText was looked up in setupTabs, which runs before any load.
                        errorText.setText(unDealException.getErrorText());
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void success(List<Course> res) throws Exception {
                        refreshLayout.setRefreshing(false);
                        courses = res;
                        // An empty list shows the empty view with the text set in setupTabs.
                        if (courses.size() > 0) {
                            stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            stateView.setViewState(MultiStateView.ViewState.EMPTY);

                        }
                        // Item ids follow course ids, so existing courses keep their
                        // fragments. Only new courses reach createFragment.
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    public final void setupTabs() {
        // The empty and error child views are fetched once here and kept for loadCourses.
        emptyText = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyText.setText("暂无错题");
        errorText = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner explicitly, whereas refreshData turns it off before the
                // same call.
                refreshLayout.setRefreshing(true);
                refreshHandler.onRefresh();
            }
        });
        courses = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setAdapter(new FragmentStateAdapter(getFragmentActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Fragments are created lazily, by position, from the current courses list and
                // recorded for later reloads.
                WrongTestsFragment fragment = WrongTestsFragment.newInstance(courses.get(position).getCourseId());
                fragments.add(fragment);
                return fragment;
            }

            @Override
            public long getItemId(int position) {
                return itemIdOf(courses.get(position));
            }

            @Override
            public boolean containsItem(long itemId) {
                for (Course course : courses) {
                    if (itemIdOf(course) == itemId) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        });
        // Keeps three pages on each side of the current one alive, so those fragments stay added
        // and are reloaded by loadCourses.
        viewPager.setOffscreenPageLimit(3);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // The tab label is the course name with its error count, e.g. "Math（4）". The
                // mediator re-runs this when the adapter data changes.
                tab.setText(courses.get(position).getCourseName() + "（" + courses.get(position).getErrorCount() + "）");
            }
        });
        tabLayoutMediator.attach();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public final void refreshData() {
        // Clears the spinner first, so a reload on resume shows no swipe spinner and only shows
        // the loading view when there is no content yet.
        refreshLayout.setRefreshing(false);
        refreshHandler.onRefresh();
    }
}

/*
 * Shows one tab and one pager page per course fetched for category 4, each page a
 * ChapterListFastCardFragment built for that course's id, all inside a MultiStateView that
 * switches between loading, content, empty and error views. onViewCreated binds the views, styles
 * the status bar, then sets up the state views, pager adapter and tab mediator, and only after
 * that loads courses. The order matters because loading iterates the fragments list and notifies
 * the adapter that setup creates. The adapter and tab labels read the courses field on every call,
 * so replacing that field and notifying the adapter rebuilds both pages and tabs.
 */
package com.galbevio.kbdao.question.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Course;
import com.galbevio.kbdao.question.fastmemory.ChapterListFastCardFragment;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HistoryPaperUnitsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryPaperUnitsFragment extends BaseFragment {

    private TextView errorInfoText, emptyInfoText;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private MultiStateView multiStateView;
    /**
     * Course list behind both the pager and the tab labels; it starts null, setupTabs sets it to
     * an empty list, and each successful load replaces it.
     */
    private List<Course> courses;

    /**
     * Child page fragments indexed by pager position, kept so a reload can refresh pages already
     * created; positions never created hold null.
     */
    List<ChapterListFastCardFragment> fragments;



    public HistoryPaperUnitsFragment() {
        // Required empty public constructor
    }


    /**
     * No arguments are put in the bundle; it is attached anyway, so getArguments returns an empty
     * bundle rather than null.
     */
    public static HistoryPaperUnitsFragment newInstance() {
        HistoryPaperUnitsFragment fragment = new HistoryPaperUnitsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_historypaper_unit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedCrossit) {
        super.onViewCreated(view, savedCrossit);
        bindViews(view);
        initWindow();
        refreshContent();
    }


    /**
     * An already visible content state is left alone, so a reload keeps the current pages on
     * screen instead of flashing the loading view; any other state switches to loading first.
     */
    private void refreshContent() {
        if (multiStateView.getViewState() != MultiStateView.ViewState.CONTENT) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        loadCourses();
    }

    private void bindViews(View views) {
        tabLayout = views.findViewById(R.id.tabs_units_category);
        viewPager = views.findViewById(R.id.vp_testpapers);
        multiStateView = views.findViewById(R.id.msv_knowledge_points);
    }

    /**
     * Needs an attached activity. The status bar is drawn white with dark icons. setupTabs is
     * chained here, so it runs after bindViews and before the first load.
     */
    private void initWindow() {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setupTabs();

    }

    private void setupTabs() {
        multiStateView.getView(MultiStateView.ViewState.LOADING).setBackgroundResource(R.color.white);


        multiStateView.getView(MultiStateView.ViewState.EMPTY).setBackgroundResource(R.color.bg_grey);
        // The empty view and the error view get the same placeholder text.
        emptyInfoText = multiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        ((ImageView) multiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.iv_empty)).setImageResource(R.mipmap.empty_3);
        emptyInfoText.setText("尚未开通，敬请期待");

        multiStateView.getView(MultiStateView.ViewState.ERROR).setBackgroundResource(R.color.white);
        errorInfoText = multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorInfoText.setText("尚未开通，敬请期待");
        // Retry from the error view runs the same path as the first load.
        multiStateView.getView(MultiStateView.ViewState.ERROR)
            .findViewById(R.id.tv_retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshContent();
                    }
                }
            );

        // Both lists are created here so that loadCourses can iterate fragments and the adapter
        // can report zero items before any data arrives.
        courses = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setAdapter(new FragmentStateAdapter(getActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                ChapterListFastCardFragment chapterListFastCardFragment = ChapterListFastCardFragment
                    .newInstance(courses.get(position).getCourseId());
                // Pads the list with nulls so set(position) stays in range; for example, creating
                // position 2 on an empty list adds three nulls, then fills index 2.
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                fragments.set(position, chapterListFastCardFragment);
                return chapterListFastCardFragment;
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        });
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // The label is the course name followed by the done and total counts in full-width
                // brackets; for example, a course with 3 of 10 done shows its name then （3/10）.
                tab.setText(
                    courses.get(position).getCourseName() + "（"
                        + courses.get(position).getDoneCount() + "/" + courses.get(position).getTotalCount()
                        + "）"
                );
            }
        });
        // attach must come after setAdapter, because TabLayoutMediator throws if the pager has no
        // adapter when it is attached.
        tabLayoutMediator.attach();
    }

    private void loadCourses() {

        // Pages that already exist reload their own content at the same time as the course list is
        // fetched again.
        for (ChapterListFastCardFragment fragment : fragments) {
            if (fragment != null) {
                fragment.refresh();
            }
        }
        getComponent().getCoursesByCategory(4).subscribe(new MyObserver<List<Course>>() {
            @Override
            public void error(UnDealException e) throws Exception {
                // A failed fetch switches to the empty view.
                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }

            @Override
            public void success(@NonNull List<Course> beans) throws Exception {
                beans.clear();

                // Swapping the field is enough, because the adapter and the tab strategy both read
                // courses on each call; notifyDataSetChanged makes the pager, and through the
                // mediator the tabs, pick up the new list.
                courses = beans;
                if (courses.size() > 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }
}

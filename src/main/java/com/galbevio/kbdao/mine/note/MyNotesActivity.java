/*
 * Fetches the courses of category 3, then shows one ChapterNotesFg per course in a ViewPager2,
 * with tab titles taken from the course names. The courses list is shared by the pager adapter and
 * the tab mediator. Each successful load replaces it and notifies the adapter, so the pages and
 * tabs are rebuilt. The MultiStateView shows loading, empty, an error with retry, or the content.
 */
package com.galbevio.kbdao.mine.note;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Course;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * My notes and likes: one ChapterNotesFg page per course, with the course names as tabs.
 */
public class MyNotesActivity extends BaseActivity {
    /**
     * Read by position from both the adapter and the tab mediator. Each load replaces the list
     * rather than changing it in place.
     */
    public List<Course> courses = new ArrayList<>();
    public MultiStateView stateView;
    public ViewPager2 viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        bindFinishClick(findViewById(R.id.iv_back));
        // Pull-to-refresh is turned off, so the list is reloaded only through the error view's
        // retry.
        findViewById(R.id.srl_refresh).setEnabled(false);
        stateView = findViewById(R.id.msv_knowledge_points);
        viewPager = findViewById(R.id.vp_testpapers);
        ((TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info)).setText("暂无笔记");
        // Retry calls loadCourses again, which shows the loading state first.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(v -> loadCourses());
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page is given only its course id.
                return ChapterNotesFg.newInstance(courses.get(position).getCourseId());
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        });
        // attach comes after setAdapter because the mediator needs the pager's adapter. The tabs
        // are rebuilt whenever the adapter reports a change.
        new TabLayoutMediator(findViewById(R.id.tabs_units_category), viewPager,
                (tab, position) -> tab.setText(courses.get(position).getCourseName())).attach();
        loadCourses();
    }

    public final void loadCourses() {
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        getComponent().getCoursesByCategory(3).subscribe(new MyObserver<List<Course>>() {
            @Override
            public void success(List<Course> result) throws Exception {
                // The list is replaced before notifyDataSetChanged so that the adapter and tabs
                // read the new courses. An empty result shows the empty state.
                courses = result;
                stateView.setViewState(result.isEmpty() ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT);
                viewPager.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void error(UnDealException e) throws Exception {
                ((TextView) stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo)).setText(e.getErrorText());
                // The error view shows the exception's text above its retry button.
                stateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }
}

/*
 * Lists completed downloads grouped by course, with one ViewPager2 page and tab per course.
 * loadCourses reads a map from course id to PDFs, rebuilds the parallel lists courses and
 * pdfGroups in the map's key order, and notifies the pager. Page fragments are created lazily by
 * the pager adapter and recorded by position in fragments, so a reload can push new groups into
 * pages that already exist. The swipe gesture is disabled, so loads run only at startup and from
 * the error view's retry.
 */
package com.galbevio.kbdao.mine.downfiles;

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

import app.AppManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbevio.kbdao.data.model.Course;
import com.galbevio.kbdao.data.model.PDF;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownedFilesActivity extends BaseActivity {


    /**
     * Index i here belongs to courses index i; both lists are rebuilt together in loadCourses.
     */
    public List<ArrayList<PDF>> pdfGroups;
    public Map<Integer, List<PDF>> pdfsByCourse;
    public ImageView backButton;

    public SwipeRefreshLayout refreshLayout;

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    public MultiStateView stateView;

    public TextView emptyInfoText;



    public DownedRefreshListener refreshListener;

    /**
     * Starts empty so getItemCount returns 0 before the first load.
     */
    public List<Course> courses = new ArrayList<>();

    /**
     * Indexed by pager position; slots for pages not yet created hold null.
     */
    public List<DownedFilesFg> fragments;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_files);
        bindViews();
        setupRefresh();
        // setupRefresh (which calls setupPager) must run before this, because loadCourses calls
        // viewPager.getAdapter().
        startRefresh();
    }

    public final void startRefresh() {
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh();
    }

    public final void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        tabLayout = (TabLayout) findViewById(R.id.tabs_units_category);
        viewPager = (ViewPager2) findViewById(R.id.vp_testpapers);
        stateView = (MultiStateView) findViewById(R.id.msv_knowledge_points);
    }


    public final void setupRefresh() {
        Window window = this.getWindow();
        //设置状态栏的背景颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(this.getResources().getColor(R.color.white));
        //设置状态栏字体深色
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(backButton);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener = new DownedRefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
        // The pull gesture is turned off; setRefreshing still shows the spinner when a load is
        // started in code.
        refreshLayout.setEnabled(false);
        setupPager();
    }

    public final void setupPager() {
        emptyInfoText = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfoText.setText("您还没有下载完成的讲义");
        TextView errorInfoText = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        fragments = new ArrayList<>();
        viewPager.setAdapter(new FragmentStateAdapter(getFragmentActivity()) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The group is taken at creation time. The list is padded with nulls up to the
                // position, so if page 2 is created first, fragments becomes [null, null,
                // fragment].
                ArrayList<PDF> list = pdfGroups.get(position);
                DownedFilesFg fragment = DownedFilesFg.newInstance(list);
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // The page count follows courses, which always has the same size as pdfGroups, so
                // createFragment's index is in range.
                return courses.size();
            }
        });
        viewPager.setOffscreenPageLimit(3);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Tab titles come from the course names built in loadCourses.
                tab.setText(courses.get(position).getCourseName());
            }
        });
        mediator.attach();
    }

    public final void loadCourses() {
        // Each group must hold at least one PDF, because its first entry supplies the course name.
        pdfsByCourse = AppManager.getInstance().getDataManager().getCompletedDownloads();
        courses = new ArrayList<>();
        pdfGroups = new ArrayList<>();
        for (Integer courseid : pdfsByCourse.keySet()) {
            Course temp = new Course();
            temp.setCourseId(courseid);
            temp.setCourseName(pdfsByCourse.get(courseid).get(0).courseName);
            courses.add(temp);
            // The cast requires the map values to be ArrayList instances, which
            // DownedFilesFg.newInstance needs for its parcelable argument.
            pdfGroups.add((ArrayList<PDF>) pdfsByCourse.get(courseid));
        }
        viewPager.getAdapter().notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (courses.size()>0){
            stateView.setViewState( MultiStateView.ViewState.CONTENT);
            // Pages that already exist keep their original arguments, so each one gets its new
            // group through setPdfs.
            for (int i = 0; i <fragments.size() ; i++) {
                if (fragments.get(i) != null) {
                    fragments.get(i).setPdfs(pdfGroups.get(i));
                }
            }
        }else{
            stateView.setViewState( MultiStateView.ViewState.EMPTY);
        }

    }

    public class DownedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {

            // LOADING is shown only when the content is not already visible, then the data is
            // reloaded synchronously.
            if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            loadCourses();
        }
    }
}

/*
 * Shows study statistics for the current course and entry points into flash cards, root tests,
 * chapter tests, past papers and two VIP-gated sections. The course is taken from MainActivity
 * when the view is created and is rechecked in refresh on every resume or un-hide. A changed
 * course id goes through setCourse, which updates the title, reloads the stats and rebinds the
 * click listeners. loadCourseStats fires three independent requests whose observers write straight
 * into the views, so they may finish in any order. Every navigation parses the course id as an
 * integer, so course must be non-null and numeric whenever a card is clicked.
 */
package com.galbevio.kbdao.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.question.ChapterTestUnitsActivity;
import com.galbevio.kbdao.question.fastmemory.FastMemoryUnitsActivity;
import com.galbevio.kbdao.question.paper.PapersByCourseActivity;
import com.galbevio.kbdao.question.paper.model.PapersOverview;
import com.galbevio.kbdao.question.rootest.RootTestUnitsActivity;
import com.galbevio.kbdao.question.view.ItemInfo5;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.nirvana.tools.core.ComponentSdkCore;
import com.umeng.analytics.MobclickAgent;

import app.AppManager;
import app.dialog.DialogHelper;
import app.html.model.ProgressCounts;
import app.init.ActivityLauncher;

import java.util.List;

public class TestFragment extends BaseFragment {

    private TextView vagueCountText;
    private TextView sureCountText;

    private TextView courseNameText;

    private RelativeLayout chooseCourseLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView vaguesText;
    private TextView fastMemoryText;
    private ItemInfo5 rootTestItem;
    private ItemInfo5 testItem;
    private ItemInfo5 paperItem;
    private ItemInfo5 multiOptionItem;
    private ItemInfo5 yatiyuanItem;

    /**
     * The course whose data is shown. It is null until it is taken from MainActivity or passed to
     * setCourse.
     */
    private CourseBean course;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        return view;
    }

    /**
     * Fragments toggled with show/hide don't get onResume, so becoming visible triggers refresh
     * here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            refresh();
        }
    }

    /**
     * Also runs right after the first onViewCreated, so the first display issues the stats
     * requests both from refreshCourseUi and from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetViews();
        initViews(view);
        // Opens MainActivity's course picker with argument 2. A course changed elsewhere is picked
        // up by refresh's id comparison.
        chooseCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).showChangeCourseDialog(2);
                }
            }
        });
        // A course already held is kept; only a null one is filled from the activity.
        if (course == null) {
            if (getActivity() instanceof MainActivity) {
                course = ((MainActivity) getActivity()).currentCourse();
            }
        }
        // Runs even when course is still null, in which case it detaches the card listeners
        // instead.
        refreshCourseUi();
    }

    /**
     * Binds the fields that refreshCourseUi and the observers use later. It must run before
     * refreshCourseUi, which dereferences courseNameText or the listener targets.
     */
    private void initViews(View view) {

        chooseCourseLayout = view.findViewById(R.id.choose_course);
        courseNameText = view.findViewById(R.id.course);
        ImageView img_remindimg = view.findViewById(R.id.img_course);

        RelativeLayout rl_title_remind = view.findViewById(R.id.rl_title_remind);
        ConstraintLayout clContentRemind = view.findViewById(R.id.cl_content_remind);
        TextView testTv = view.findViewById(R.id.tv_title_card);
        TextView card_des = view.findViewById(R.id.tv_title_des_card);

        progressBar = view.findViewById(R.id.seek_progress_card);


        sureCountText = view.findViewById(R.id.tv_content_sure);
        vagueCountText = view.findViewById(R.id.tv_content_vague);

        progressText = view.findViewById(R.id.tv_content_progress);

        View view_diver = view.findViewById(R.id.view_diver);

        vaguesText = view.findViewById(R.id.tv_vagues);

        RelativeLayout rl_title_test = view.findViewById(R.id.rl_title_test);

        rootTestItem = view.findViewById(R.id.item_root_test);
        testItem = view.findViewById(R.id.item_test);
        paperItem = view.findViewById(R.id.item_paper);
        fastMemoryText = view.findViewById(R.id.tv_fastmemory_card);

        multiOptionItem = view.findViewById(R.id.item_mul_option);
        yatiyuanItem = view.findViewById(R.id.item_yatiyuan);
    }

    /**
     * Reports the event to Umeng with the activity as context and to JOperate with the application
     * context from ComponentSdkCore.
     */
    private void logEvent(String s) {
        MobclickAgent.onEvent(getActivity(),s);
        JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent(s, null);
    }

    /**
     * Expects course to be set for the id comparison, and skips loadCourseStats while course is null.
     */
    private void refresh() {
        resetViews();
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Switch to the activity's current course if it changed, otherwise just reload the stats
            if (!mainActivity.currentCourse().getCourseId().equals(course.getCourseId())) {
                // Returning here is enough because setCourse calls loadCourseStats for the new
                // course. For example, if the held id is 12 and the activity is now on 15, the
                // stats for 15 load and the call below is skipped.
                setCourse(mainActivity.currentCourse());
                return;
            }
        }
        // Reached when the host isn't MainActivity or the ids matched. A null course here skips
        // the requests.
        if (course == null) {
            return;
        }
        loadCourseStats();
    }

    /**
     * Each VIP-gated item queries the VIP level on every click rather than once when the listener
     * is bound. A level above 0 opens the section for the course id; 0 or below opens the VIP
     * page.
     */
    private void setupClickListeners() {
        multiOptionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                    }

                    @Override
                    public void success(Integer integer) throws Exception {
                        super.success(integer);
                        if (integer > 0) {
                            ActivityLauncher.openMultiOption(getActivity(),Integer.valueOf(course.getCourseId()));
                        } else {
                            ActivityLauncher.openVipPage(getActivity());
                        }
                    }
                });
            }
        });

        yatiyuanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                    }

                    @Override
                    public void success(Integer integer) throws Exception {
                        super.success(integer);
                        if (integer > 0) {
                            ActivityLauncher.openYaTiPaper(getActivity(),Integer.valueOf(course.getCourseId()));
                        } else {
                            ActivityLauncher.openVipPage(getActivity());
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the held course and at once rebuilds the name, stats and listeners, so the view
     * must already have been created.
     */
    public void setCourse(CourseBean course) {
        this.course = course;
        refreshCourseUi();
    }

    /**
     * With a course, this sets the name, loads the stats, then rebinds every card listener; each
     * setOnClickListener replaces the previous listener. Without a course, it detaches five
     * listeners so those taps do nothing, and leaves the name and stats as they were.
     */
    private void refreshCourseUi() {
        if (course != null) {
            courseNameText.setText(course.getCourseName());
        } else {
            vaguesText.setOnClickListener(null);
            fastMemoryText.setOnClickListener(null);
            rootTestItem.setOnClickListener(null);
            testItem.setOnClickListener(null);
            paperItem.setOnClickListener(null);
            return;
        }

        // 各个item
        loadCourseStats();

        bindCardClickListeners();
    }

    /**
     * The listeners read the course field at click time, so they follow later course changes. The
     * three unit screens get the id as an int under the same numeric extra key, while the papers
     * screen uses the key courseid.
     */
    private void bindCardClickListeners () {
        fastMemoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("supple_go_flash_cards");
                Intent intent = new Intent(requireActivity(), FastMemoryUnitsActivity.class);
                intent.putExtra("556522454", Integer.parseInt(course.getCourseId()));
                startActivity(intent);
            }
        });

        rootTestItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("supple_go_roots");
                Intent intent = new Intent(requireActivity(), RootTestUnitsActivity.class);
                intent.putExtra("556522454", Integer.parseInt(course.getCourseId()));
                startActivity(intent);
            }
        });

        testItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("supple_go_tests");
                Intent intent = new Intent(requireActivity(), ChapterTestUnitsActivity.class);
                intent.putExtra("556522454", Integer.parseInt(course.getCourseId()));
                startActivity(intent);
            }
        });

        paperItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PapersByCourseActivity.class);
                intent.putExtra("courseid", Integer.valueOf(course.getCourseId()));
                startActivity(intent);
            }
        });
        setupClickListeners();
    }

    /**
     * Fires three requests for the same course. Each success fills its own views, and each failure
     * shows its own message: the flash-card summary, the test summary or the paper summary could
     * not be loaded.
     */
    private void loadCourseStats() {
        getComponent().getScoreDetail(Integer.parseInt(course.getCourseId()))
                .subscribe(new MyObserver<ProgressCounts>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "获取闪记卡概况数据失败");
                    }

                    @Override
                    public void success(ProgressCounts progressCounts) throws Exception {
                        super.success(progressCounts);

                        progressText.setText(progressCounts.doneCount + "/" + progressCounts.totalCount);
                        // The text shows done/total, and the bar takes the percentage truncated to
                        // an int. For example, 7 of 20 gives 35.0, so 35, and 2 of 3 gives 66.67,
                        // so 66. With 0 of 0 the division gives NaN, which casts to 0.
                        double d = ((double) progressCounts.doneCount / (double) progressCounts.totalCount) * 100;
                        progressBar.setProgress((int) d);
                        sureCountText.setText("已熟记 " + progressCounts.masterCount);
                        vagueCountText.setText("模糊 " + progressCounts.fuzzyCount);


                        // The listener captures this response's fuzzyCount, so the choice between
                        // opening the fuzzy list and showing the "fuzzy book is empty" message
                        // follows the latest load, not a live count.
                        vaguesText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (progressCounts.fuzzyCount > 0) {
                                    ActivityLauncher.openFastmemoryCourse(getActivity(), Integer.parseInt(course.getCourseId()));
                                } else {
                                    DialogHelper.getInstance().showMessage(getActivity(), "模糊本是空的");
                                }
                            }
                        });
                    }
                });

        getComponent().getCategories(Integer.parseInt(course.getCourseId()))
                .subscribe(new MyObserver<List<ProgressCounts>>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "获取测试概况数据失败");
                    }

                    @Override
                    public void success(List<ProgressCounts> progressCountsDatas) throws Exception {
                        super.success(progressCountsDatas);
                        for (int i = 0; i < progressCountsDatas.size(); i++) {
                            ProgressCounts progressCounts = progressCountsDatas.get(i);
                            // Only type ids 2 and 3 are shown, on the root-test and chapter-test
                            // items. Other types are ignored, and if a type appears twice the
                            // later entry wins.
                            int type = progressCounts.typeId;
                            switch (type) {
                                case 2:
                                    rootTestItem.setTvContent1(progressCounts.doneCount + "/" + progressCounts.totalCount);
                                    break;
                                case 3:
                                    testItem.setTvContent1(progressCounts.doneCount + "/" + progressCounts.totalCount);
                                    break;
                            }

                        }
                    }
                });

        getComponent().getPapersByCourse(Integer.parseInt(course.getCourseId()))
                .subscribe(new MyObserver<List<PapersOverview>>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        super.error(e);
                        DialogHelper.getInstance().showMessageWithContext(getContext(), "获取套卷概况数据失败");
                    }

                    @Override
                    public void success(List<PapersOverview> papersOverviews) throws Exception {
                        super.success(papersOverviews);
                        // Only overviews whose type name equals 历年真题 update the paper item, which
                        // then reads 近三年N套 with N taken from testStatsCount. With several matches,
                        // the last one's count stays displayed.
                        if (papersOverviews != null) {
                            for (int i = 0; i < papersOverviews.size(); i++) {
                                if ("历年真题".equals(papersOverviews.get(i).testStatsTypeName)) {
                                    paperItem.setTvContent1("近三年" + papersOverviews.get(i).testStatsCount + "套");
                                }
                            }

                        }
                    }
                });

    }

    private void resetViews() {
    }
}

/*
 * Lists the exam papers of one course, page by page, for the current member. onCreate reads the
 * course id, binds views, and builds the paging helper and list adapter. It then looks up the id
 * of a paper type by its name asynchronously, and only when that id arrives is the request built
 * and the first page loaded. Until then typeId stays -1, which onResume uses to skip refreshing;
 * later resumes reload the list so that scores from a finished exam appear.
 */
package com.galbevio.kbdao.question.paper;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppManager;
import app.common.UserSession;
import app.init.ActivityLauncher;
import app.paging.PageListHelper;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;
import com.lib.ui.ToolbarOne;

import me.drakeet.multitype.MultiTypeAdapter;

public class PapersByCourseActivity extends BaseActivity {

    private ToolbarOne toolbar;


    private MultiTypeAdapter adapter;

    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private PageListHelper.PaperPageHelper presenter;

    /**
     * Course taken from the courseid extra, or 0 when the intent has none.
     */
    private Integer courseId;
    /**
     * Stays -1 until the paper type lookup succeeds, and also marks whether a request has been set
     * on the helper.
     */
    private Integer typeId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("courseid", 0);
        setContentView(R.layout.activity_course_papers);
        // Views must be bound first, because the paging helper is built from the state view and
        // the recycler view.
        initViews();
        setupRecyclerView();
        loadPaperType();
    }

    private void setupRecyclerView() {
        // The helper handles paging and switches the state view. The adapter is given the helper's
        // list, and the footer row asks the helper for the next page.
        presenter = new PageListHelper.PaperPageHelper(multiStateView, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MultiTypeAdapter();
        ItemViewPaper paperAdapter = new ItemViewPaper() {
            @Override
            public void onStartExam(PaperOverview paper) {
                ActivityLauncher.openPaperTestModeFor(
                    getFragmentActivity(),
                    paper
                );
            }

            @Override
            public void onViewReport(PaperOverview paper) {
                ActivityLauncher.openPaperReport(
                    getFragmentActivity(), paper, false
                );
            }
        };
        ItemViewMultiStateFoot footAdapter = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                presenter.loadMore();
            }
        };
        // Footer rows and paper rows are told apart by their item class.
        adapter.register(ItemViewMultiStateFoot.FootState.class, footAdapter);
        adapter.register(PaperOverview.class, paperAdapter);
        adapter.setItems(presenter.getList());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until loadPaperType has given the helper a request.
        if (typeId != -1) {
            refreshPapers();
        }
    }

    /**
     * 加载“真题试卷”的Id
     */
    private void loadPaperType() {
        AppManager.getInstance()
            .getPaperTypeValue("真题试卷")
            .subscribe(new MyObserver<Integer>() {
                @Override
                public void error(UnDealException e) throws Exception {
                    // On failure nothing is set, so typeId stays -1 and onResume does not fetch
                    // papers.
                    super.error(e);
                }

                @Override
                public void success(Integer typeId) throws Exception {
                    super.success(typeId);
                    // The parameter shadows the field, so the field is assigned through the
                    // qualified name.
                    PapersByCourseActivity.this.typeId = typeId;

                    RequestBean params = new RequestBean();
                    params.typeId = typeId;
                    params.courseId = courseId;
                    // Integer.valueOf throws NumberFormatException if the stored member id is not
                    // numeric.
                    params.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getActivityContext()));
                    presenter.setRequest(params);


                    refreshPapers();
                }
            });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        multiStateView = findViewById(R.id.msv_knowledge_points);
        recyclerView = findViewById(R.id.rv_content);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The braces only limit the scope of errorInfoText.
        bindFinishClick(toolbar.getIvBack());
        {
            ((TextView) multiStateView.findViewById(R.id.tv_empty_info)).setText("努力上传中");
            TextView errorInfoText = multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
            errorInfoText.setText("暂无网络");
            multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshPapers();
                    }
                }
            );
        }
    }

    /**
     * Delegates to the helper, which uses the request set in loadPaperType.
     */
    private void refreshPapers() {
        presenter.refresh();
    }

}

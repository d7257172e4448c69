/*
 * Shows a paged list of papers of one paper type for the course passed in the intent. onCreate
 * binds views, builds the adapter over the PaperPageHelper's list, and then resolves the type id
 * by name through AppManager. Only when that lookup succeeds is a RequestBean built and the first
 * page loaded. Until then selectedTypeId stays -1, so onResume does not refresh a helper that has
 * no request. Paper rows open a report or test mode, and the footer row loads the next page.
 */
package com.galbevio.kbdao.question.multioption;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.paper.ItemViewPaper;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;
import com.lib.ui.ToolbarOne;

import app.AppManager;
import app.common.UserSession;
import app.init.ActivityLauncher;
import app.paging.PageListHelper;

import me.drakeet.multitype.MultiTypeAdapter;

public class MultiOptionActivity extends BaseActivity {

    private ToolbarOne toolbar;
    private MultiStateView stateView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private PageListHelper.PaperPageHelper listLoader;
    /**试卷类型*/
    private Integer selectedTypeId = -1;
    /**课程id*/
    private Integer courseId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the "courseid" extra is missing, 0 is used.
        courseId = getIntent().getIntExtra("courseid",0);
        setContentView(R.layout.activity_multi_option);
        bindViews();
        setupRecycler();
        loadTypeThenList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start onResume runs before the lookup returns and skips this; later resumes,
        // such as coming back from an exam, reload the list.
        if(selectedTypeId != -1) {
            refreshList();
        }
    }

    private void setupRecycler() {
        // The helper is built from stateView and recyclerView, so bindViews must run before
        // setupRecycler.
        listLoader = new PageListHelper.PaperPageHelper(stateView,recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MultiTypeAdapter();
        ItemViewPaper pv = new ItemViewPaper() {
            @Override
            public void onViewReport(PaperOverview paper) {
                ActivityLauncher.openPaperReport(getFragmentActivity(),paper,false);
            }


            @Override
            public void onStartExam(PaperOverview paper) {
                ActivityLauncher.openPaperTestModeFor(getFragmentActivity(),paper);
            }
        };
        ItemViewMultiStateFoot fv = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View foot) {
                listLoader.loadMore();
            }
        };

        // Two row types are registered: footer state objects and PaperOverview papers. The adapter
        // is given the list object returned by the helper.
        adapter.register(ItemViewMultiStateFoot.FootState.class,fv);
        adapter.register(PaperOverview.class,pv);
        adapter.setItems(listLoader.getList());
        recyclerView.setAdapter(adapter);
    }


    private void loadTypeThenList() {
        // The error callback only defers to MyObserver, so selectedTypeId stays -1 and later
        // onResume calls do not refresh.
        AppManager.getInstance().getPaperTypeValue("不定项题特训")
                .subscribe(new MyObserver<Integer>() {

                    @Override
                    public void error(UnDealException e1) throws Exception {
                        super.error(e1);
                    }

                    @Override
                    public void success(Integer t) throws Exception {
                        super.success(t);
                        selectedTypeId = t;
                        RequestBean request = new RequestBean();
                        request.typeId = t;
                        request.courseId = courseId;
                        // The member id string is parsed with Integer.valueOf; a non-numeric value
                        // throws NumberFormatException inside success, and then no request is set.
                        request.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getActivityContext()));
                        listLoader.setRequest(request);
                        refreshList();
                    }
                });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        stateView = findViewById(R.id.msv_knowledge_points);
        recyclerView = findViewById(R.id.rv_content);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply; the
        // light-status-bar flag switches to dark icons so they show on white.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(toolbar.getIvBack());
        // Sets the texts of the empty and error states, and wires the error state's retry view to
        // reload the list.
        View stateempty = stateView.findViewById(R.id.tv_empty_info);
        TextView titleEmpty = ((TextView) stateempty);
        titleEmpty.setText("预计3月20日更新内容，敬请期待…");
        View stateerror = stateView.getView(MultiStateView.ViewState.ERROR);
        TextView titleerror = ((TextView) stateerror.findViewById(R.id.tv_errorinfo));
        titleerror.setText("暂无网络");
        View viewById = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
    }


    private void refreshList() {
        // Shared reload path for onResume, the retry view and the type lookup's success.
        listLoader.refresh();
    }
}

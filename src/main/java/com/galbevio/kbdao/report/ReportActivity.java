/*
 * Shows a course's knowledge points still awaiting supplementary scores, under a score summary
 * header, with paging plus empty, loading and error states. Each load zips a ScoreSupplement from
 * loadReport with a page of Knowledge from the paged loader, and ReportObserver replaces the
 * adapter's items with header, knowledge items and one trailing state item. onResume schedules
 * reloadData, which rebuilds the request and forces a fresh report, while footer clicks call
 * loadNextPage and reuse the cached report. initViews must run before any load, since it creates
 * the adapter, the items list and the loader.
 */
package com.galbevio.kbdao.report;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.UserSession;
import app.data.model.ScoreSupplement;
import app.dialog.DialogHelper;
import app.paging.PagedListLoader;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemMultiState;
import com.lib.ui.ItemViewMultiStateFoot;
import com.lib.ui.MultiState;
import com.lib.ui.ToolbarOne;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ReportActivity extends BaseActivity {

    private MultiStateView stateView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ToolbarOne toolbar;
    private MultiTypeAdapter adapter;
    private List<Object> items;
    PagedListLoader.KnowledgePageLoader presenter;
    private TextView emptyView;
    /**
     * Set only inside loadReport's map, so only a report that arrived successfully is cached; it
     * lives as long as the activity.
     */
    private ScoreSupplement cachedReport;
    /**
     * Replaced on every reloadData; loadNextPage reads its courseId, so a page load needs a prior
     * reload, which holds because the footer only appears after a successful load.
     */
    private RequestBean request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        bindViews();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A Handler created on the main thread posts to the main looper; every resume, including
        // the first after onCreate, schedules one reload 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        }, 500);
    }

    /**
     * White status bar with dark icons; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect from API
     * level 23.
     */
    private void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // refresh 为 false 时优先使用已缓存的报告
    private Single<ScoreSupplement> loadReport(int courseId, boolean refresh) {
        if (!refresh && null != cachedReport) {
            return Single.just(cachedReport);
        }
        return getComponent().getCourseInfo(courseId).map(new Function() {
            @Override
            public Object apply(Object value) throws Exception {
                ScoreSupplement report = (ScoreSupplement) value;
                cacheReport(report);
                return report;
            }

            private ScoreSupplement  cacheReport(ScoreSupplement report) {
                cachedReport = report;
                return report;
            }
        });
    }

    private void subscribeReport(boolean refresh, Single<List<Knowledge>> source) {
        // zipWith waits for both sources and emits one merged list, report first, then the page: a
        // report plus 10 knowledge items gives 11 elements. If either source fails, the zipped
        // Single fails and ReportObserver.error runs.
        loadReport(request.courseId, refresh).zipWith(
                source,
                new BiFunction<ScoreSupplement, List<Knowledge>, List<Object>>() {
                    @Override
                    public List<Object> apply(ScoreSupplement report, List<Knowledge> data) throws Exception {
                        List<Object> merge = new ArrayList<>();
                        merge.add(report);
                        merge.addAll(data);
                        return merge;
                    }
                }
        ).subscribe(new ReportObserver());
    }

    private void initViews() {
        // The swipe gesture is disabled, so the refresh listener below does not fire from user
        // pulls.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        emptyView = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyView.setText("目前暂无补分知识点哦");
        TextView tvErrorinfo = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        View tvRetry = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getFragmentActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Registers one binder per item class, so ScoreSupplement, Knowledge, FootState and
        // MultiState items can be mixed in one list.
        adapter = new MultiTypeAdapter();
        ItemViewKnowledge viewKnowledge = new ItemViewKnowledge();
        adapter.register(Knowledge.class, viewKnowledge);
        ItemReportHead head = new ItemReportHead();
        adapter.register(ScoreSupplement.class, head);
        ItemViewMultiStateFoot foot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                loadNextPage();
            }
        };
        adapter.register(ItemViewMultiStateFoot.FootState.class, foot);
        ItemMultiState itemMultiState = new ItemMultiState();
        adapter.register(MultiState.class, itemMultiState);
        // items is handed to the adapter by reference and later mutated in place by
        // ReportObserver, followed by notifyDataSetChanged.
        items = new ArrayList<>();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        presenter = new PagedListLoader.KnowledgePageLoader();
    }

    private void reloadData() {
        // Keeps the current list on screen during a reload; the loading view appears only when
        // content is not already shown, e.g. on first load or after an error.
        if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
            stateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        request = new RequestBean();
        // Falls back to course id 0 when the intent lacks the extra.
        request.courseId = getIntent().getIntExtra("courseid", 0);
        request.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getActivityContext()));
        presenter.setRequest(request);
        // refresh true bypasses cachedReport, so the header is refetched together with the first
        // page.
        subscribeReport(true, presenter.refresh());
    }

    private void loadNextPage() {
        // refresh false reuses cachedReport, so only the page is fetched when a report is cached.
        subscribeReport(false, presenter.loadNextPage());
    }

    private void bindViews() {
        stateView = findViewById(R.id.msv_knowledge_points);
        setupWindow();
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_content);
        toolbar = findViewById(R.id.toolbar);
        bindFinishClick(toolbar.getIvBack());
    }


    class ReportObserver extends MyObserver<List<Object>> {
        @Override
        public void success(List<Object> datas) throws Exception {
            super.success(datas);
            stateView.setViewState(MultiStateView.ViewState.CONTENT);
            // The list is replaced with exactly the zipped result, so after a next page the screen
            // shows the header plus the list that loadNextPage emitted.
            items.clear();
            items.addAll(datas);
            // Index 0 is always the header, so fewer than 2 items means the page had no knowledge;
            // e.g. header plus 0 items gives size 1 and the empty item is appended.
            // MultiState.EMPTY is a shared static instance, so its text is set each time.
            if (items.size() < 2) {
                //没有数据
                MultiState.EMPTY.setText("目前暂无补分知识点哦");
                items.add(MultiState.EMPTY);
            } else if (presenter.isLoadedAll()) {
                items.add(ItemViewMultiStateFoot.FootState.LOADALL);
            } else {
                items.add(ItemViewMultiStateFoot.FootState.HAVE_NEXT);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void error(UnDealException e) throws Exception {
            super.error(e);
            // Errors keep the content view when a list is already shown, otherwise switch to ERROR,
            // and the message is shown in a dialog.
            stateView.setViewState(items.isEmpty() ? MultiStateView.ViewState.ERROR : MultiStateView.ViewState.CONTENT);
            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), e.getErrorText());
        }
    }
}

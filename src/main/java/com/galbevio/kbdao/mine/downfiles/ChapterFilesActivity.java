/*
 * Shows the PDF handouts for one course chapter and lets the user tap a file to queue it in the
 * bound DownloadServise. The course and chapter ids come from the intent extras "courseID" and
 * "chapterID" and go into a RequestBean for the paging helper filePresenter. The adapter is handed
 * the helper's own list object, so helper loads appear once notifyDataSetChanged runs. After each
 * load ends (release) and each time the service reports a changed list, mergeServicePdfs swaps in
 * the service's PDF objects with a matching lectureUrl. The service is bound in onCreate and
 * unbound in onDestroy only if bindService returned true.
 */
package com.galbevio.kbdao.mine.downfiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.paging.PageListHelper;
import app.dialog.DialogHelper;

import com.galbevio.kbdao.data.model.PDF;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ChapterFilesActivity extends BaseActivity {


    public ImageView backButton;

    public SwipeRefreshLayout refreshLayout;

    public MultiStateView stateView;

    public RecyclerView recyclerView;
    /**
     * ep holds the course id and lecId the chapter id, both read from intent extras and defaulting
     * to 0 when missing; requestChapterFiles copies them into the request.
     */
    public int ep, lecId;
    public MultiTypeAdapter adapter;
    public PageListHelper.PdfPageHelper filePresenter;
    /**
     * Stays null until onServiceConnected runs.
     */
    public DownloadServise downloadService;
    /**
     * Result of bindService, so onDestroy issues unbindService only for a bind that was accepted,
     * and only once.
     */
    public boolean bound;
    /**
     * Latest list pushed by the service listener; it starts empty, so a merge before the service
     * connects replaces nothing.
     */
    public List<PDF> downloadedPdfs = new ArrayList<>();

    public ChapterRefreshListener refreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_ware);
        bindViews();
        ep = getIntent().getIntExtra("courseID", 0);
        lecId = getIntent().getIntExtra("chapterID", 0);
        getIntent().getIntExtra("knowledgeId", 0);
        // Order matters here: setupRefresh creates refreshListener used below, and setupList
        // creates filePresenter, which requestChapterFiles needs.
        setupRefresh();
        setupStateViews();
        setupList();
        requestChapterFiles();
        // Shows the spinner up front; the overridden release() turns it off when the helper
        // finishes.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh();
        Intent intent = new Intent(getActivityContext(), DownloadServise.class);
        intent.putExtra("task type", 1);
        // BIND_AUTO_CREATE starts the service if needed; the connection callbacks then supply
        // downloadService.
        bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadServise.LocalBinder binder = (DownloadServise.LocalBinder) service;
            downloadService = binder.getService();
            // Each change from the service replaces the downloadedPdfs reference and immediately
            // re-merges it into the visible list.
            downloadService.setListener(new DownloadServise.PdfListener() {
                @Override
                public void onListChanged(List<PDF> pdfs) {
                    downloadedPdfs = pdfs;
                    refreshFromService(ChapterFilesActivity.this);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Static entry point used by both the service listener and release(); it just forwards to the
     * instance merge.
     */
    public static void refreshFromService(ChapterFilesActivity pres) {
        pres.mergeServicePdfs();
    }

    /**
     * Replaces list entries with the service's copies of the same file and re-adds the footer item.
     */
    public final void mergeServicePdfs() {
        // Matching is a nested scan keyed on lectureUrl, and the first service entry with an equal
        // URL wins. For example, data [A(url x), B(url y)] with service list [A'(url x)] becomes
        // [A', B].
        List<PDF> data = filePresenter.getData();
        for (int i = 0; i < data.size(); i++) {
            PDF pdf = data.get(i);
            for (int i2 = 0; i2 < downloadedPdfs.size(); i2++) {
                if (downloadedPdfs.get(i2).lectureUrl.equals(pdf.lectureUrl)) {
                    data.set(i, downloadedPdfs.get(i2));
                    LogUtil.debug("换家后：" + data);
                    break;
                }
            }
        }
        // The last element of the bound list is treated as the footer: it is saved, the list is
        // rebuilt from data and the footer is appended again. An empty list is left as is and no
        // notify is sent.
        List<Object> list = filePresenter.getList();
        if (list != null && list.size() > 0) {
            Object o = list.get(list.size() - 1);
            list.clear();
            list.addAll(data);
            list.add(o);
            // A full notify is needed because the same list object bound to the adapter was
            // changed in place.
            adapter.notifyDataSetChanged();
        }
    }

    public final void setupStateViews() {
        TextView tv_empty_info = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        tv_empty_info.setText("此课程无讲义");
        TextView tv_errorinfo = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        tv_errorinfo.setText("暂无网络");
        // Retry from the error view re-runs refresh2 with the request already set.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePresenter.refresh2();
            }
        });
    }

    /**
     * Must run after setupList, because filePresenter is created there.
     */
    public final void requestChapterFiles() {

        RequestBean request = new RequestBean();
        request.chapterId = lecId;
        request.courseId = ep;
        filePresenter.setRequest(request);
        filePresenter.refresh2();
    }

    public final void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        stateView = (MultiStateView) findViewById(R.id.msv);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        Window window = this.getWindow();
        //设置状态栏的背景颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.white));
        //设置状态栏字体深色
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(backButton);
    }

    public final void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener = new ChapterRefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    public final void setupList() {
        // release() is overridden so each finished load stops the spinner and merges the service's
        // copies into the fresh data.
        filePresenter = new PageListHelper.PdfPageHelper(stateView, recyclerView) {
            @Override
            public void release() {
                refreshLayout.setRefreshing(false);
                refreshFromService(ChapterFilesActivity.this);
            }

        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getFragmentActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MultiTypeAdapter();
        // A tap on a row with an empty lectureUrl only shows a message dialog; any other tap hands
        // the PDF to the service's download queue.
        ItemViewDownFile pdfitem = new ItemViewDownFile(true) {
            @Override
            public void onPdfClick(PDF pdf) {
                if (TextUtils.isEmpty(pdf.lectureUrl)) {
                    DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "服务器天天开小差，地址又消失了");
                } else {
                    downloadService.enqueueDownload(pdf);
                }
            }
        };
        ItemViewMultiStateFoot itemFoot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View v) {
                // The footer row is the trigger for loading the next page.
                filePresenter.loadMore();
            }
        };
        adapter.register(ItemViewMultiStateFoot.FootState.class, itemFoot);
        adapter.register(PDF.class, pdfitem);
        // The adapter shares the helper's list instance, which is why mergeServicePdfs can edit
        // that list and just notify.
        adapter.setItems(filePresenter.getList());
        recyclerView.setAdapter(adapter);
    }

    public class ChapterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // LOADING is shown only when content is not already visible, so a pull-to-refresh over
            // existing rows keeps them on screen.
            if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            filePresenter.refresh2();
        }
    }
}

/*
 * Hosts the chapter list fragment for one course under a white light status bar, with a back
 * button, a swipe-refresh layout and its own MultiStateView. onCreate reads the course id from the
 * intent, binds the views, then styles the window and sets up refresh, which finally fills the
 * state view's empty and error texts and adds the fragment. Retry in the error state goes through
 * requestRefresh to RefreshListener. RefreshListener shows loading unless content is already
 * visible, then showFragmentContent reloads the fragment and switches the state view to content.
 */
package com.galbevio.kbdao.question.rootest;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;

public class RootTestUnitsActivity extends BaseActivity {

    public TextView emptyInfoView;
    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public MultiStateView stateView;

    public int courseId;

    public RefreshListener refreshListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_test_units);
        // Falls back to course id 1 when the intent carries no such extra.
        courseId = getIntent().getIntExtra("556522454",1);

        initViews();
        setupWindowAndRefresh();
    }

    public final void setupFragment(){
        emptyInfoView = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfoView.setText(("你还未选择学习计划，建议先去首页添加学习计划"));
        TextView emptyHint = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_hint);
        emptyHint.setVisibility(View.VISIBLE);
        TextView errorInfoView = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        View tvRetry = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestRefresh();
            }
        });


        // 创建具体展示内容的Fragment
        ChapterListRootTestFragment chapterListRootTestFragment = ChapterListRootTestFragment.newInstance(courseId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager already holds the tagged fragment, so a second
        // copy is not added. The new instance built above is then unused, and the commit carries
        // an empty transaction.
        if (getSupportFragmentManager().findFragmentByTag("test") == null) {
            transaction.add(R.id.fcv_fragment, chapterListRootTestFragment,"test");
        }
        transaction.commit();
    }
    public final void requestRefresh(){
        // Valid only once setupWindowAndRefresh has created refreshListener; retry clicks can only
        // happen after that.
        refreshListener.onRefresh();
    }
    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.srl_refresh);
        stateView = findViewById(R.id.msv_knowledge_points);
    }

    public final void setupWindowAndRefresh() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //返回
        bindFinishClick(backButton);

        // With swiping disabled, refreshes start from the retry button calling the listener
        // directly, not from a pull gesture.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);


        // Runs last, after refreshListener exists, because the retry button set up there calls
        // into it.
        setupFragment();

    }
    // 内容区刷新触发
    public final void showFragmentContent() {

        // The fragment is found by the same "test" tag it was added with; if it is missing or of
        // another type, only the state change below happens.
        Fragment fragment_test = getSupportFragmentManager().findFragmentByTag("test");
        if (fragment_test instanceof ChapterListRootTestFragment){
            ((ChapterListRootTestFragment) fragment_test).reload();
        }

        stateView.setViewState(MultiStateView.ViewState.CONTENT);

    }


    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // 下拉刷新
            if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            showFragmentContent();
        }

    }
}

/*
 * Hosts one chapter-list fragment for a unit of flash cards inside a MultiStateView that switches
 * between loading, empty, error and content. onCreate reads the unit id, then bindViews finds the
 * views and wires the vague-card shortcut. setupViews styles the status bar, installs the refresh
 * listener and finally calls setupStateViews, which adds the fragment. That order matters because
 * setupStateViews reads unitId and stateView, and the retry button calls refreshListener, so all
 * three must already be set. Every refresh asks the fragment to reload and then shows the content
 * state.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;

import app.init.ActivityLauncher;
import app.constant.ActivityResultCodes;

public class FastMemoryUnitsActivity extends BaseActivity {

    public ImageView backButton;
    public SwipeRefreshLayout refreshLayout;
    public MultiStateView stateView;
    public int unitId;
    public TextView emptyInfoView;
    public RefreshListener refreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_memory_units);
        // Falls back to 1 when the launching intent has no int under this key; the value feeds
        // both the fragment and the vague-card shortcut.
        unitId= getIntent().getIntExtra("556522454",1);
        bindViews();
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result code is set before the key is checked, so any key that reaches this method,
        // not only back, marks the result for the caller.
        setResult(ActivityResultCodes.refreshResult);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
    }

    public final void onResumeHook()  {

    }

    public final void setupStateViews() {
        // The empty and error layouts belong to the MultiStateView, so their child views are found
        // through getView for each state, not through the activity.
        emptyInfoView = (TextView)stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);

        emptyInfoView.setText("你还未选择学习计划，建议先去首页添加学习计划");
        ((TextView)stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_hint)).setVisibility(View.VISIBLE);
        TextView errorInfoView = (TextView)stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);

        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();

            }
        });

        ChapterListFastCardFragment fragment = ChapterListFastCardFragment.newInstance(unitId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lookup keeps a second fragment from being added when the fragment manager has
        // already restored the one added earlier under this tag; in that case the transaction is
        // still committed, just empty.
        if (fragmentManager.findFragmentByTag("fast") == null) {
            transaction.add(R.id.fcv_fragment, fragment,"fast");
        }

        transaction.commit();
    }

    public final void refresh() {
        refreshListener.onRefresh();
    }

    public final void bindViews() {
        backButton = findViewById(R.id.iv_back);
        TextView tvVagueKnowledge = findViewById(R.id.tv_vague_knowledge);
        ImageView ivVagueKnowledge = findViewById(R.id.iv_vague_knowledge);
        // 模糊本：本课程的模糊闪记卡
        View.OnClickListener vagueListener = v -> ActivityLauncher.openFastmemoryCourse(this, unitId);
        tvVagueKnowledge.setOnClickListener(vagueListener);
        ivVagueKnowledge.setOnClickListener(vagueListener);
        refreshLayout = findViewById(R.id.srl_refresh);
        stateView = findViewById(R.id.msv_knowledge_points);

    }

    public final void setupViews() {
        //设置沉浸式状体栏
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        //设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.white));
        //设置状态栏字体颜色深色（高版本方法如下，适配android 6.0以下需要另外的方法）
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(backButton);
        // Swipe gestures are disabled, so the listener below only runs when refresh() calls it
        // directly, as the error view's retry button does.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener=new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);

        setupStateViews();
    }

    public final void showFragmentContent() {
        // The fragment is found by the tag used in setupStateViews; if it is missing or of another
        // type, only the state view changes.
        Fragment fragment = FastMemoryUnitsActivity.this.getSupportFragmentManager().findFragmentByTag("fast");
        if (fragment instanceof ChapterListFastCardFragment) {
            ((ChapterListFastCardFragment) fragment).refresh();
        }
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Loading is shown only when content is not already on screen, so refreshing from
            // content keeps the content visible until showFragmentContent sets it again.
            if (stateView.getViewState() != MultiStateView.ViewState.CONTENT)
                stateView.setViewState(MultiStateView.ViewState.LOADING);
            showFragmentContent();
        }
    }

}

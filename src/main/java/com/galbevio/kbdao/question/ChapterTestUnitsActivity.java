/*
 * Hosts the chapter test list fragment inside a screen with a back button, a swipe-refresh
 * indicator and empty and error states. onCreate reads the course id from the intent, defaulting
 * to 1, binds views, and then runs setupWindowAndRefresh, which styles the status bar and wires
 * RefreshHandler before setupViewStates adds the fragment under the tag "test". A tap on retry
 * shows the spinner and goes through RefreshHandler to refreshTestFragment, which finds the
 * fragment by that tag and calls its refreshData.
 */
package com.galbevio.kbdao.question;

import android.os.Bundle;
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

public class ChapterTestUnitsActivity extends BaseActivity {

  public SwipeRefreshLayout refreshLayout;
  public ImageView backButton;
  public RefreshHandler refreshHandler;
  public MultiStateView stateView;
  public TextView emptyInfoView;
  public int courseId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chapter_test_units);
    // The second argument is the fallback course id used when the intent has no such extra.
    courseId = getIntent().getIntExtra("556522454", 1);
    bindViews();
    setupWindowAndRefresh();
  }

  public final void setupViewStates() {
    emptyInfoView = stateView.getView(MultiStateView.ViewState.EMPTY)
        .findViewById(R.id.tv_empty_info);
    emptyInfoView.setText("你还未选择学习计划，建议先去首页添加学习计划");
    final TextView tvEmptyHint = stateView.getView(MultiStateView.ViewState.EMPTY)
        .findViewById(R.id.tv_empty_hint);
    tvEmptyHint.setVisibility(View.VISIBLE);

    final TextView tvErrorInfo = stateView.getView(MultiStateView.ViewState.ERROR)
        .findViewById(R.id.tv_errorinfo);
    final View tvRetry = stateView.getView(MultiStateView.ViewState.ERROR)
        .findViewById(R.id.tv_retry);
    // Turns the spinner on by hand, because the pull gesture is disabled and setRefreshing is the
    // only way the indicator appears.
    tvRetry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        refreshLayout.setRefreshing(true);
        refreshHandler.onRefresh();
      }
    });
    // When the fragment manager already holds the "test" fragment, as after the activity is
    // recreated, a second copy is not added.
    if (getSupportFragmentManager().findFragmentByTag("test") != null) {
      return;
    }
    ChapterListTestsFragment fragment = ChapterListTestsFragment
        .newInstance(this.courseId);
    FragmentTransaction transaction = getSupportFragmentManager()
        .beginTransaction();
    transaction.add(R.id.fcv_fragment, fragment,
        "test");
    transaction.commit();
  }

  public final void bindViews() {
    this.backButton = findViewById(R.id.iv_back);
    this.refreshLayout = findViewById(R.id.srl_refresh);
    this.stateView = findViewById(R.id.msv_knowledge_points);
  }

  public final void setupWindowAndRefresh() {
    final Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getResources().getColor(R.color.white));
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    bindFinishClick(backButton);
    // The pull-to-refresh gesture is off, so the retry button is the only trigger for onRefresh.
    refreshLayout.setEnabled(false);
    refreshLayout.setColorSchemeResources(R.color.main_color);
    // The handler must exist before setupViewStates, because the retry listener created there
    // calls it.
    this.refreshHandler = new RefreshHandler();
    this.refreshLayout.setOnRefreshListener(this.refreshHandler);
    setupViewStates();
  }

  public class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
      // Content that is already on screen stays visible during a refresh; the loading view appears
      // only over the empty or error states.
      if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
        stateView.setViewState(MultiStateView.ViewState.LOADING);
      }
      refreshTestFragment();
    }
  }

  public final void refreshTestFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag("test");
    // The instanceof check also covers a missing fragment, because findFragmentByTag returns null
    // when nothing carries the tag.
    if (fragment instanceof ChapterListTestsFragment) {
      ((ChapterListTestsFragment) fragment).refreshData();
    }
  }
}

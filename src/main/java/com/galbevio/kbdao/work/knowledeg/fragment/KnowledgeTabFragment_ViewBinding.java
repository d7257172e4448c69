package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.weavey.loading.lib.LoadingLayout;

public class KnowledgeTabFragment_ViewBinding implements Unbinder {
  private KnowledgeTabFragment target;

  private View confirmImportView;

  /**
   * Binds the fragment's views and sets the listener on confrim_daoru.
   */
  @UiThread
  public KnowledgeTabFragment_ViewBinding(final KnowledgeTabFragment target, View source) {
    this.target = target;

    View view;
    target.yixuan = c_2.c(source, R.id.yixuan, "field 'yixuan'", TextView.class);
    target.yuji = c_2.c(source, R.id.yuji, "field 'yuji'", TextView.class);
    target.fl_add_plan = c_2.c(source, R.id.fl_add_plan, "field 'fl_add_plan'", FrameLayout.class);
    target.loadingLayout = c_2.c(source, R.id.loadingLayout_tab, "field 'loadingLayout'", LoadingLayout.class);
    target.pullToRefreshRecyclerView = c_2.c(source, R.id.tab_recy, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    view = c_2.b(source, R.id.confrim_daoru, "field 'confrim_daoru' and method 'onClick'");
    target.confrim_daoru = c_2.a(view, R.id.confrim_daoru, "field 'confrim_daoru'", TextView.class);
    // Kept so unbind can remove the listener; the listener's a(...) passes clicks to
    // target.onClick.
    confirmImportView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    // Bound after the listener, but no step here depends on that order.
    target.mMsvKnowledgePoints = c_2.c(source, R.id.msv_knowledge_points, "field 'mMsvKnowledgePoints'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    KnowledgeTabFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yixuan = null;
    target.yuji = null;
    target.fl_add_plan = null;
    target.loadingLayout = null;
    target.pullToRefreshRecyclerView = null;
    target.confrim_daoru = null;
    target.mMsvKnowledgePoints = null;

    // Removing the listener drops the captured fragment, so later clicks no longer reach it.
    confirmImportView.setOnClickListener(null);
    confirmImportView = null;
  }
}

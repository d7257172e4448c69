/*
 * Connects KnowledgeTabFragment's fields to views found by id in the inflated layout and sends
 * clicks on confrim_daoru to the fragment's onClick through ButterKnife's debouncing listener,
 * which drops rapid repeat clicks. The constructor binds all seven fields in one pass; unbind
 * nulls them, removes the listener and throws if run a second time.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.weavey.loading.lib.LoadingLayout;

public class KnowledgeTabFragment_ViewBinding implements Unbinder {
  private KnowledgeTabFragment target;

  private View confirmImportView;

  @UiThread
  public KnowledgeTabFragment_ViewBinding(final KnowledgeTabFragment target, View source) {
    this.target = target;

    View view;
    target.yixuan = Utils.findRequiredViewAsType(source, R.id.yixuan, "field 'yixuan'", TextView.class);
    target.yuji = Utils.findRequiredViewAsType(source, R.id.yuji, "field 'yuji'", TextView.class);
    target.fl_add_plan = Utils.findRequiredViewAsType(source, R.id.fl_add_plan, "field 'fl_add_plan'", FrameLayout.class);
    // The id differs from the field name, loadingLayout_tab here and tab_recy on the next line, so
    // a layout change must keep those ids.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_tab, "field 'loadingLayout'", LoadingLayout.class);
    target.pullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recy, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    // The untyped lookup is used because the same view serves both the field and the click
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.confrim_daoru, "field 'confrim_daoru' and method 'onClick'");
    target.confrim_daoru = Utils.castView(view, R.id.confrim_daoru, "field 'confrim_daoru'", TextView.class);
    // Kept so unbind can remove the listener; the listener's doClick passes clicks to
    // target.onClick.
    confirmImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound after the listener is set; a missing id here still throws during construction.
    target.mMsvKnowledgePoints = Utils.findRequiredViewAsType(source, R.id.msv_knowledge_points, "field 'mMsvKnowledgePoints'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    KnowledgeTabFragment target = this.target;
    // target is set to null before the fields are cleared, so a repeated call stops at this check
    // rather than touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yixuan = null;
    target.yuji = null;
    target.fl_add_plan = null;
    target.loadingLayout = null;
    target.pullToRefreshRecyclerView = null;
    target.confrim_daoru = null;
    target.mMsvKnowledgePoints = null;

    // Removing the listener stops further clicks from reaching the released fragment.
    confirmImportView.setOnClickListener(null);
    confirmImportView = null;
  }
}

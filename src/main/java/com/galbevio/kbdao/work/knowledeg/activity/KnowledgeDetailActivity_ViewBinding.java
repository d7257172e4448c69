/*
 * Connects KnowledgeDetailActivity's annotated fields and back-button handler to the views of its
 * inflated layout. The constructor looks up each id under source, checks its type and assigns it,
 * throwing an exception that names the field if a view is missing.
 */
package com.galbevio.kbdao.work.knowledeg.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.galbevio.kbdao.tiku.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galbevio.kbdao.base.wight.MyViewPager;
import com.kennyc.view.MultiStateView;

public class KnowledgeDetailActivity_ViewBinding implements Unbinder {
  @UiThread
  public KnowledgeDetailActivity_ViewBinding(final KnowledgeDetailActivity target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.galbevio.kbdao.tiku.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.galbevio.kbdao.tiku.R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.ll_top_view = Utils.findRequiredViewAsType(source, com.galbevio.kbdao.tiku.R.id.ll_top_view, "field 'll_top_view'", LinearLayout.class);
    target.mMsvKnowledgePoints = Utils.findRequiredViewAsType(source, com.galbevio.kbdao.tiku.R.id.msv_knowledge, "field 'mMsvKnowledgePoints'", MultiStateView.class);
    View view;
    view = Utils.findRequiredView(source, com.galbevio.kbdao.tiku.R.id.im_back, "method 'onClick'");
    // The debouncing listener drops a click that comes right after another, then forwards it to
    // the activity's onClick, which finishes the activity for the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Empty, so unbinding neither clears the fields nor removes the click listener.
   */
  @Override
  public void unbind() {
  }
}

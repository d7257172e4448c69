/*
 * Wires HomeFragment to its inflated layout: the constructor looks each view up in source by id,
 * casts it to the field's type and stores it on the target, then attaches click listeners. Every
 * listener forwards to the single target.onClick(View), so that method has to tell the buttons
 * apart by the clicked view. The binding keeps no fields of its own, so everything it sets up
 * lives on the target and its views.
 */
package com.galbevio.kbdao.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.chat.gpt.AIWindowView;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

public class HomeFragment_ViewBinding implements Unbinder {
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // Reused for each clickable view: it holds the looked-up view long enough to both cast it into
    // a field and attach its listener.
    View view;
    // Required lookups fail with the quoted description when the id is absent from source, so the
    // layout must contain every id used here.
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.know_subject, "field 'know_subject' and method 'onClick'");
    target.know_subject = Utils.castView(view, R.id.know_subject, "field 'know_subject'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_plan, "field 'how_plan' and method 'onClick'");
    target.how_plan = Utils.castView(view, R.id.how_plan, "field 'how_plan'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycler_myplan = Utils.findRequiredViewAsType(source, R.id.recycler_myplan, "field 'recycler_myplan'", RecyclerView.class);
    target.bottom_learning = Utils.findRequiredViewAsType(source, R.id.bottom_learning, "field 'bottom_learning'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.learning_title, "field 'learning_title' and method 'onClick'");
    target.learning_title = Utils.castView(view, R.id.learning_title, "field 'learning_title'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ai_window = Utils.findRequiredViewAsType(source, R.id.ai_window, "field 'ai_window'", AIWindowView.class);
    target.mMsvKnowledgePoints = Utils.findRequiredViewAsType(source, R.id.msv_home, "field 'mMsvKnowledgePoints'", MultiStateView.class);
    // The last four ids are only wired for clicks; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.close_learning, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_learn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_add_plan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_add_plan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}

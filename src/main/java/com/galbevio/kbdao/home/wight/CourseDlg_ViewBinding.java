/*
 * ButterKnife binding for CourseDlg: the constructor finds the views in source, assigns the
 * course1 and course2 fields, and routes clicks on course1, course2, close and ll_dlg to the
 * dialog's onClick.
 */
package com.galbevio.kbdao.home.wight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class CourseDlg_ViewBinding implements Unbinder {
  @UiThread
  public CourseDlg_ViewBinding(final CourseDlg target, View source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.course1, "field 'course1' and method 'onClick'");
    target.course1 = Utils.castView(view, R.id.course1, "field 'course1'", TextView.class);
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course2, "field 'course2' and method 'onClick'");
    target.course2 = Utils.castView(view, R.id.course2, "field 'course2'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dlg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

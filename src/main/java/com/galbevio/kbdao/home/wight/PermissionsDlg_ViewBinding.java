/*
 * ButterKnife binding for PermissionsDlg that attaches a debouncing click listener to ll_dlg and
 * forwards its clicks to the subclass's onClick.
 */
package com.galbevio.kbdao.home.wight;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class PermissionsDlg_ViewBinding implements Unbinder {
  @UiThread
  public PermissionsDlg_ViewBinding(final PermissionsDlg target, View source) {
    View view;
    // Throws if the dialog's layout has no ll_dlg view.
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

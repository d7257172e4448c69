/*
 * Finds the help text and confirm button under source and stores them in a ConfirmDlg. unbind
 * nulls both fields so the dialog no longer holds those views.
 */
package com.galbevio.kbdao.base.wight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class ConfirmDlg_ViewBinding implements Unbinder {
  private ConfirmDlg target;

  @UiThread
  public ConfirmDlg_ViewBinding(ConfirmDlg target, View source) {
    this.target = target;
    target.help_text = Utils.findRequiredViewAsType(source, R.id.help_text, "field 'help_text'", TextView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDlg target = this.target;
    // Setting target to null first makes any repeated unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.help_text = null;
    target.bt_confirm = null;
  }
}

/*
 * Binds a BottomDlg to a view tree by finding six ids under source and storing each view in the
 * dialog's public fields; unbind nulls them again. Create it only once the dialog's layout exists.
 */
package com.galbevio.kbdao.base.wight;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class BottomDlg_ViewBinding implements Unbinder {
  private BottomDlg target;

  @UiThread
  public BottomDlg_ViewBinding(BottomDlg target, View source) {
    this.target = target;
    // Each lookup throws IllegalStateException naming the field if the id is absent under source
    // or the view has the wrong type. A missing view therefore fails here, not later.
    target.confirm_text = Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'confirm_text'", TextView.class);
    target.login_dlg = Utils.findRequiredViewAsType(source, R.id.login_dlg, "field 'login_dlg'", RelativeLayout.class);
    target.dialog_content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialog_content'", TextView.class);
    target.cancel_text = Utils.findRequiredViewAsType(source, R.id.cancel_text, "field 'cancel_text'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.re_content = Utils.findRequiredViewAsType(source, R.id.re_content, "field 're_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomDlg target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm_text = null;
    target.login_dlg = null;
    target.dialog_content = null;
    target.cancel_text = null;
    target.line = null;
    target.re_content = null;
  }
}

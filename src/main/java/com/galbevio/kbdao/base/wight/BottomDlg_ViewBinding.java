package com.galbevio.kbdao.base.wight;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class BottomDlg_ViewBinding implements Unbinder {
  @UiThread
  public BottomDlg_ViewBinding(BottomDlg target, View source) {
    // Each lookup is required: a missing id or a view of another type throws at bind time, naming
    // the field. No listeners are attached, so order does not matter.
    target.confirm_text = Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'confirm_text'", TextView.class);
    target.login_dlg = Utils.findRequiredViewAsType(source, R.id.login_dlg, "field 'login_dlg'", RelativeLayout.class);
    target.dialog_content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialog_content'", TextView.class);
    target.cancel_text = Utils.findRequiredViewAsType(source, R.id.cancel_text, "field 'cancel_text'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.re_content = Utils.findRequiredViewAsType(source, R.id.re_content, "field 're_content'", RelativeLayout.class);
  }
}

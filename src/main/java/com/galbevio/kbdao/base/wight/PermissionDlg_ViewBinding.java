/*
 * Copies seven views found under source into a PermissionDlg, pairing each field with a
 * differently named id, and nulls them all in unbind.
 */
package com.galbevio.kbdao.base.wight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class PermissionDlg_ViewBinding implements Unbinder {
  private PermissionDlg target;

  @UiThread
  public PermissionDlg_ViewBinding(PermissionDlg target, View source) {
    this.target = target;
    // The four text views are type-checked as TextView; a missing id or a wrong type throws
    // IllegalStateException naming the field.
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tv_title1'", TextView.class);
    target.tx_info_tip = Utils.findRequiredViewAsType(source, R.id.tx_info_tip, "field 'tx_info_tip'", TextView.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'tv_cancle'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'tv_ok'", TextView.class);
    // v1 to v3 are stored as plain View, so any view type at these ids is accepted and only a
    // missing id throws.
    target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
    target.v2 = Utils.findRequiredView(source, R.id.v_2, "field 'v2'");
    target.v3 = Utils.findRequiredView(source, R.id.v_3, "field 'v3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionDlg target = this.target;
    // Nulling target first means a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancle = null;
    target.tv_ok = null;
    target.tv_title1 = null;
    target.tx_info_tip = null;
    target.v1 = null;
    target.v2 = null;
    target.v3 = null;
  }
}

/*
 * Butter Knife view binding for CodeLoginActivity. The constructor looks up each required view in
 * source and stores it in the activity's fields, and unbind clears them again. A view that is
 * missing or of a different type fails at bind time with an exception naming the field.
 */
package com.galbevio.kbdao.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.ui.view.SendCodeView;
import com.galbevio.kbdao.tiku.R;

public class CodeLoginActivity_ViewBinding
  implements Unbinder
{
  private CodeLoginActivity target;

  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target, View source)
  {
    // The target is kept so that unbind can reach the same activity's fields later.
    this.target = target;
    // Clicks are wired by the activity itself in setupListeners.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivPhoneDelete = Utils.findRequiredViewAsType(source, R.id.iv_phone_delete, "field 'ivPhoneDelete'", ImageView.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", SendCodeView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.ivCodeDelete = Utils.findRequiredViewAsType(source, R.id.iv_code_delete, "field 'ivCodeDelete'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  public void unbind()
  {
    CodeLoginActivity activity = this.target;
    // A second unbind does nothing because the first call clears the target.
    if (activity == null) {
      return;
    }
    // The target is cleared first so the binding no longer holds the activity, and then each field
    // is nulled so the activity stops holding its views.
    this.target = null;
    activity.tvTitle = null;
    activity.ivBack = null;
    activity.tvHint = null;
    activity.etPhone = null;
    activity.ivPhoneDelete = null;
    activity.btnGetCode = null;
    activity.etCode = null;
    activity.ivCodeDelete = null;
    activity.btnLogin = null;
  }
}

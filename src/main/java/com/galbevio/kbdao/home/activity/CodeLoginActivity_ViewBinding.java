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
  public CodeLoginActivity_ViewBinding(CodeLoginActivity paramCodeLoginActivity, View paramView)
  {
    this.target = paramCodeLoginActivity;
    // Clicks are wired by the activity itself in setupListeners.
    paramCodeLoginActivity.tvTitle = Utils.findRequiredViewAsType(paramView, R.id.tv_title, "field 'tvTitle'", TextView.class);
    paramCodeLoginActivity.ivBack = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'ivBack'", ImageView.class);
    paramCodeLoginActivity.tvHint = Utils.findRequiredViewAsType(paramView, R.id.tv_hint, "field 'tvHint'", TextView.class);
    paramCodeLoginActivity.etPhone = Utils.findRequiredViewAsType(paramView, R.id.et_phone, "field 'etPhone'", EditText.class);
    paramCodeLoginActivity.ivPhoneDelete = Utils.findRequiredViewAsType(paramView, R.id.iv_phone_delete, "field 'ivPhoneDelete'", ImageView.class);
    paramCodeLoginActivity.btnGetCode = Utils.findRequiredViewAsType(paramView, R.id.btn_get_code, "field 'btnGetCode'", SendCodeView.class);
    paramCodeLoginActivity.etCode = Utils.findRequiredViewAsType(paramView, R.id.et_code, "field 'etCode'", EditText.class);
    paramCodeLoginActivity.ivCodeDelete = Utils.findRequiredViewAsType(paramView, R.id.iv_code_delete, "field 'ivCodeDelete'", ImageView.class);
    paramCodeLoginActivity.btnLogin = Utils.findRequiredViewAsType(paramView, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  public void unbind()
  {
    CodeLoginActivity activity = this.target;
    if (activity == null) {
      return;
    }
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

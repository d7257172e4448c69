/*
 * Binds a LoginViewDlg to its view tree in one pass. For each of seven ids it finds the view under
 * source, stores four of them in the dialog's fields, and attaches a debouncing listener that
 * forwards the click to the dialog's onClick. Each listener calls the final target captured by the
 * constructor, not this.target.
 */
package com.galbevio.kbdao.base.wight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class LoginViewDlg_ViewBinding implements Unbinder {
  private LoginViewDlg target;

  @UiThread
  public LoginViewDlg_ViewBinding(final LoginViewDlg target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws IllegalStateException if the id is absent, and castView checks the
    // type separately. The same view reference is therefore both stored in the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.login_close, "field 'login_close' and method 'onClick'");
    target.login_close = Utils.castView(view, R.id.login_close, "field 'login_close'", TextView.class);
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_key_login, "field 'one_key_login' and method 'onClick'");
    target.one_key_login = Utils.castView(view, R.id.one_key_login, "field 'one_key_login'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_other_mobile, "field 'go_other_mobile' and method 'onClick'");
    target.go_other_mobile = Utils.castView(view, R.id.go_other_mobile, "field 'go_other_mobile'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_agree, "field 'img_agree' and method 'onClick'");
    target.img_agree = Utils.castView(view, R.id.img_agree, "field 'img_agree'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // login_dlg, ysxy and yhzc have no field; the found view is used only to attach the listener.
    Utils.findRequiredView(source, R.id.login_dlg, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    Utils.findRequiredView(source, R.id.ysxy, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    Utils.findRequiredView(source, R.id.yhzc, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginViewDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind nulls only the four stored fields, and a second call throws because target is already
    // null.
    this.target = null;

    target.login_close = null;
    target.one_key_login = null;
    target.img_agree = null;
    target.go_other_mobile = null;
  }
}

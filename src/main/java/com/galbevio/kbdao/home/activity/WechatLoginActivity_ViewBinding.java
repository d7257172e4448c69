/*
 * Connects WechatLoginActivity's views to its fields and sends clicks on five views to its single
 * onClick method. Each view is looked up with findRequiredView, which throws if the id is missing
 * from the layout. Each clickable view gets its own DebouncingOnClickListener. img_agree and
 * ll_other_login are both stored and clickable, iv_wechat and login_text are only stored, and
 * wechat_login, ysxy and yhzc only get listeners.
 */
package com.galbevio.kbdao.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.galbevio.kbdao.tiku.R;

public class WechatLoginActivity_ViewBinding implements Unbinder {
    @UiThread
    public WechatLoginActivity_ViewBinding(final WechatLoginActivity target, View source) {

        View view;
        // The description string names the field and method and appears in the exception thrown
        // when the view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.img_agree, "field 'img_agree' and method 'onClick'");
        target.img_agree = Utils.castView(view, R.id.img_agree, "field 'img_agree'", ImageView.class);
        // The debouncing listener ignores further clicks until the main thread resets it, so a
        // double tap cannot start the same login or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_other_login, "field 'llOtherLogin' and method 'onClick'");
        target.llOtherLogin = Utils.castView(view, R.id.ll_other_login, "field 'llOtherLogin'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These two views are only read and changed by the activity, so they get no listener.
        target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'tvLogin'", TextView.class);
        // wechat_login has no field, so the view is used only to attach the listener.
        view = Utils.findRequiredView(source, R.id.wechat_login, "method 'onClick'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ysxy, "method 'onClick'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.yhzc, "method 'onClick'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // No references to the target are held here, so there is nothing to release.
    }
}

/*
 * Abstract activity base that registers each instance with ActivityManager2 and applies the shared
 * status-bar style in onCreate. It also keeps a self reference for toasts. Integer title requests
 * are routed to an in-layout title view rather than the window title.
 */
package com.galbevio.kbdao.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import lib.main.app.base.util.StatusBarUtil;

import com.galbevio.kbdao.tiku.R;

import app.common.ActivityManager2;
import app.ui.widget.Toaster;

public abstract class RootActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it is null before that point.
     */
    public Activity hostActivity;

    /**
     * 设置标题
     *
     * @param title title
     */
    public void setTitleText(String title) {
        // Layouts without the common title view are skipped silently.
        TextView titleView = findViewById(R.id.tv_common_title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 关闭页面
     */
    public void closePage() {
        finish();
    }

    /**
     * 显示toast
     *
     * @param content 内容
     */
    public void showToast(CharSequence content) {
        // Relies on hostActivity, so call it only after onCreate.
        new Toaster(hostActivity, content.toString()).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before hostActivity is set, on every creation.
        ActivityManager2.getInstance().register(this);
        hostActivity = this;
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        StatusBarUtil.setStatusBar(hostActivity);
    }

    /**
     * @param resId 资源id
     */
    @Override
    public void setTitle(int resId) {
        // Resolves the string resource and shows it in the layout's title view instead of using
        // the default window title.
        setTitleText(getString(resId));
    }
}

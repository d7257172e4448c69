/*
 * Builds on BaseActivity by setting up a standard top bar after each setContentView(int). It looks
 * up the back button, title and right-side container and shows the back button bound to closePage.
 * Any resumed fragment implementing ViewStyleListener can then restyle those three views.
 */
package com.galbevio.kbdao.vm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbevio.kbdao.tiku.R;

import app.core.page.ViewStyleListener;

/**
 * 顶部有返回按钮，中间有标题的标准页面
 */
public class BaseOneActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public LinearLayout rightContainer;

    /**
     * Expects the layout to contain these ids. The false flag limits the callback to fragments of
     * this manager, not their child fragments.
     */
    public void initTopBar() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        rightContainer = findViewById(R.id.ll_right);
        RelativeLayout topBar = findViewById(R.id.rl_top_tool);

        //注册一下fragment生命周期，把返回按钮、标题、右侧区域交给fragment设置样式
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);
                // Styling is reapplied on every resume, so the fragment resumed last decides the
                // bar's look.
                if (f instanceof ViewStyleListener) {
                    ((ViewStyleListener) f).applyImageStyle(backButton);
                    ((ViewStyleListener) f).applyTextStyle(titleView);
                    ((ViewStyleListener) f).applyLayoutStyle(rightContainer);
                }
            }
        }, false);

    }

    /**
     * Hiding the button also clears its click listener.
     */
    public void setBackButtonVisible(boolean isShow) {
        if (isShow) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePage();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(null);
        }
    }

    /**
     * Close action used by the back button; subclasses can override it, and by default it finishes
     * the activity.
     */
    public void closePage() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Top bar setup must follow super.setContentView, because the views exist only once the
        // layout is inflated.
        initTopBar();
        setBackButtonVisible(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null until setContentView(int) has run, so setTitle must be called after
        // it.
        titleView.setText(title);
    }
}

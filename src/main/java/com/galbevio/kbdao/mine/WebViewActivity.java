/*
 * Hosts a WebViewFragment in fl_content below a toolbar whose title is the launching intent's
 * extra "5". The intent's extras are passed on as the fragment's arguments, so callers put the
 * fragment's parameters on the intent.
 */
package com.galbevio.kbdao.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.ToolbarOne;

public class WebViewActivity extends BaseActivity {
    private ToolbarOne toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor apply the white colour, and the
        // light-status-bar flag makes the icons dark so they show on it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        initViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment snakeFragment = new WebViewFragment();
        snakeFragment.setArguments(getIntent().getExtras());
        // replace removes any fragment already in fl_content and tags the new one "web".
        transaction.replace(R.id.fl_content, snakeFragment, "web");
        transaction.commit();

    }

    private void initViews() {
        toolbar = findViewById(R.id.tv_mv);
        FrameLayout fl_content = findViewById(R.id.fl_content);

        bindFinishClick(toolbar.getIvBack());
        // If extra "5" is missing, setText receives null and the title shows empty.
        toolbar.getTvTitle().setText(getIntent().getStringExtra("5"));
    }
}

/*
 * Hosts the phone-number verification fragment below a white status bar with dark icons, passing
 * the launching intent's "state" extra (default 0) to it.
 */
package com.galbevio.kbdao.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseOneActivity;

public class VerPhoneNumActivity extends BaseOneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_phonenum);

        Window window = getWindow();
        // 绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.white));
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so no duplicate is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, VerPhoneNumFg.newInstance(getIntent().getIntExtra("state", 0), ""), VerPhoneNumFg.fragmentTag).commit();
        }
    }

    @Override
    public void closePage() {
        onBackPressed();
    }
}

/*
 * Shows the contact-service screen: it inflates its layout, finds the back icon, paints the status
 * bar white with dark icons, and lets the back icon close the screen through the base activity's
 * bindFinishClick.
 */
package com.galbevio.kbdao.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;

public class ContactServiceActivity extends BaseActivity {

    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        initViews();
        // 设置状态栏颜色和样式
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Runs after initViews because backButton stays null until the lookup there assigns it.
        bindFinishClick(backButton);
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
    }
}

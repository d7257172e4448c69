/*
 * Shows the make-money screen with a white status bar and dark status icons; unlike the
 * contact-service screen, the window styling and the back-icon close binding sit inside initViews,
 * so calling initViews alone sets up the whole screen.
 */
package com.galbevio.kbdao.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;

public class MakeMoneyActivity extends BaseActivity {

    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money);
        // 初始化控件
        initViews();
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // backButton was assigned at the top of this method; binding before that lookup would pass
        // null.
        bindFinishClick(backButton);
    }
}

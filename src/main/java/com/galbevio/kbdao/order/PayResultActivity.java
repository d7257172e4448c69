/*
 * Shown after a payment succeeds. The back arrow finishes it, and the order detail button fetches
 * the most recent order, opens its detail screen and then closes this one.
 */
package com.galbevio.kbdao.order;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;

import app.AppManager;
import app.init.ActivityLauncher;

public class PayResultActivity extends BaseActivity {


    public ImageView ivBack;

    public TextView orderDetailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initViews();

        orderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is fetched on each tap rather than passed in. On error only
                // MyObserver's default handling runs and the screen stays open.
                AppManager.getInstance().getDataManager().getReviewHelper().getLastOrder()
                        .subscribe(new MyObserver<Order>() {
                            @Override
                            public void error(UnDealException ex) throws Exception {
                                super.error(ex);
                            }

                            @Override
                            public void success(Order data) throws Exception {
                                super.success(data);
                                ActivityLauncher.openOrderDetail(getFragmentActivity(), data);
                                // finish comes after openOrderDetail, so the detail screen takes
                                // this one's place and back does not return here.
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Binds the two views, sets a white status bar with dark icons as the other order screens do,
     * and makes the back arrow finish the screen.
     */
    public final void initViews() {
        ivBack = findViewById(R.id.iv_back);
        orderDetailButton = findViewById(R.id.tv_action_order_detail);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(ivBack);
    }
}

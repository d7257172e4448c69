/*
 * Hosts the order list fragment inside a refresh layout and a multi-state view, with a white
 * status bar and a back arrow that finishes the screen. onCreate binds views, then setupUi styles
 * the bar, turns off the swipe gesture and installs RefreshListener before
 * initStateViewsAndFragment fills the empty and error pages and adds the fragment. A retry tap
 * goes through triggerRefresh to showContent, which asks the fragment to reload and switches this
 * view to content.
 */
package com.galbevio.kbdao.order;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.kennyc.view.MultiStateView;

public class OrdersActivity extends BaseActivity {

    public ImageView ivBack;

    public SwipeRefreshLayout refreshLayout;
    public MultiStateView stateView;

    public TextView emptyInfoText;

    public RefreshListener refreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        initViews();

        setupUi();
    }

    public final void initStateViewsAndFragment() {
        emptyInfoText = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);

        emptyInfoText.setText("您还未购买过服务~");
        TextView tvEmptyHint = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_hint);
        tvEmptyHint.setVisibility(View.VISIBLE);


        TextView tvErrorInfo = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        View retry = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerRefresh();
            }
        });

        OrdersFragment fragment = OrdersFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fTrans = fm.beginTransaction();
        // Adds the fragment only when no "orders" tag exists, so a fragment the manager restored
        // is kept rather than stacked with a second one. In that case the commit runs with nothing
        // in it.
        if (fm.findFragmentByTag("orders") == null) {
            fTrans.add(R.id.fcv_fragment, fragment, "orders");
        }
        fTrans.commit();
    }

    public final void triggerRefresh() {
        refreshListener.onRefresh();
    }

    public final void initViews() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.srl_refresh);
        stateView = findViewById(R.id.msv_knowledge_points);
    }


    public final void setupUi() {

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(ivBack);

        // With the gesture disabled, RefreshListener runs only when triggerRefresh calls it from
        // the retry button.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
        initStateViewsAndFragment();
    }

    public final void showContent() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("orders");
        // instanceof also covers the case where no fragment is found, because null is never an
        // instance.
        if (fragment instanceof OrdersFragment) {
            ((OrdersFragment) fragment).loadOrders();
        }

        // Switches to content right away rather than waiting for loadOrders to answer, so the
        // loading page shows only briefly.
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }


    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // LOADING is shown only when the view is not already showing content, so a refresh
            // from the content page does not blank it.
            if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            showContent();
        }
    }
}

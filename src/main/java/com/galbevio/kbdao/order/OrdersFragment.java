/*
 * Shows the user's orders in a RecyclerView inside its own multi-state view, switching between
 * content, empty and error pages from the result of getOrders. onViewCreated binds views, sets up
 * the list and adapter, then loads. onResume loads again, and the error page's retry and the host
 * activity's showContent also call loadOrders. Tapping an order opens its detail screen.
 */
package com.galbevio.kbdao.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

import app.AppManager;
import app.init.ActivityLauncher;
import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class OrdersFragment extends Fragment {

    public MultiStateView stateView;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;


    public static OrdersFragment newInstance() {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt("xx", 0);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_list, container, false);
    }

    /**
     * 初始化各页面显示
     */
    public final void initStateViews() {
        // These empty-page texts are set on the fragment's own state view, separate from the one
        // the host activity fills.
        TextView tvEmptyInfo = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        tvEmptyInfo.setText("您还未购买过服务~");

        TextView tvEmptyHint = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_hint);
        tvEmptyHint.setVisibility(View.VISIBLE);


        TextView tvErrorInfo = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        tvErrorInfo.setText("暂无网络");
        View retry = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrders();
            }
        });
    }

    /**
     * 初始化fragment相关显示
     */
    public final void initList() {
        // Must run after bindViews, because it reads stateView and recyclerView.
        initStateViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Only Order is registered, so every item given to setItems must be an Order. Starting
        // with an empty list lets the adapter attach before any data arrives.
        adapter = new MultiTypeAdapter();
        ItemOrder itemKnowPoint = new ItemOrder() {
            @Override
            public void onItemClick(Order data) {
                ActivityLauncher.openOrderDetail(getActivity(), data);
            }
        };

        adapter.register(Order.class, itemKnowPoint);
        adapter.setItems(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    /**
     * fragment 加载时自动加载数据
     */
    public final void loadOrdersOnStart() {
        loadOrders();
    }

    /**
     * 各控件初始化
     */
    public final void bindViews(View rootView) {
        stateView = rootView.findViewById(R.id.msv_knowledge_points);
        recyclerView = rootView.findViewById(R.id.rv_content);
    }

    /**
     * A non-empty result replaces the adapter's items and shows content. An empty result shows the
     * empty page but leaves earlier items in the adapter. Any error shows the error page.
     */
    public void loadOrders() {
        AppManager.getInstance().getDataManager().getReviewHelper().getOrders()
                .subscribe(new MyObserver<List<Order>>() {
                    @Override
                    public void error(UnDealException ex) throws Exception {
                        super.error(ex);
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void success(List<Order> result) throws Exception {
                        super.success(result);
                        if (result.size() > 0) {
                            stateView.setViewState(MultiStateView.ViewState.CONTENT);
                            adapter.setItems(result);
                            adapter.notifyDataSetChanged();
                        } else {
                            stateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e("创建了");
        bindViews(view);
        initList();

        // On first display onResume follows this call, so both this load and the one in onResume
        // run. Later resumes reload only from onResume.
        loadOrdersOnStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadOrders();
    }
}

/*
 * Detects when a RecyclerView has been scrolled to its end and then calls the onLoadMore hook.
 * onScrolled records the last completely visible position for staggered, grid or linear layout
 * managers. onScrollStateChanged compares that stored value with the item count once scrolling
 * goes idle. The two callbacks share lastVisiblePosition, so the check relies on onScrolled having
 * run first.
 */
package com.lib.ui.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Allocated with the span count on first use and reused on later scrolls.
     */
    public int[] lastVisiblePositions;

    public int lastVisiblePosition;

    /**
     * Expects at least one element; for span results [17, 19, 18] it returns 19.
     */
    public final int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    /**
     * RV 滑动状态改变时调用
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // 滚动停止、有可见 item 且最后一个完整可见 item 已到达末尾时，触发上拉加载
        if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0 &&
                lastVisiblePosition >= totalItemCount - 1) {
            // Example: with 20 items and lastVisiblePosition 19, the check 19 >= 19 holds, so the
            // load fires every time scrolling stops there.
            onLoadMore();
        }

    }

    // 上拉加载回调，由子类实现
    public void onLoadMore() {

    }

    /**
     * 滑动的时候调用，记录最后一个完整可见 item 的位置
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 通过 RV 获取到 LayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局：按跨度数获取每一列最后一个完整可见 item 的 position
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (lastVisiblePositions == null) {
                lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastVisiblePositions);
            // 取各列中的最大值作为基准
            lastVisiblePosition = findMax(lastVisiblePositions);

        } else {
            if (layoutManager instanceof GridLayoutManager) {
                // 网格布局：取最后一个完整可见 item 的 position
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();

            } else if (layoutManager instanceof LinearLayoutManager) {
                // 线性布局：取最后一个完整可见 item 的 position
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            } else {
                // Any other layout manager throws on the first scroll callback.
                throw new RuntimeException(
                        "Unsupported LayoutManager.");
            }
        }
    }
}

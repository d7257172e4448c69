/*
 * RecyclerView that wraps every adapter in one header adapter and turns a vertical drag into a
 * refresh request, judged only when the finger lifts. dispatchTouchEvent records the down
 * position. On lift, if no refresh is running, it compares the drag with the touch slop: a
 * downward drag with the list at its top calls the pull-down listener, and an upward drag at its
 * end calls the pull-up listener, each only if the mode allows it. refreshing then blocks further
 * requests until the page calls onRefreshComplete or onRefreshFootComplete. Every touch is still
 * passed on to normal handling.
 */
package com.zallerio.recyclerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.recyclerlibrary.adapter.RefreshHeaderAdapter;
import com.zallerio.recyclerlibrary.observe.HeaderAdapterDataObserve;

/**
 * RecyclerView whose adapter is wrapped in a header adapter. Pulling past the top (or the end)
 * calls the pull-down (or pull-up) listener when the mode allows it; the page then calls
 * onRefreshComplete / onRefreshFootComplete.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * The wrapper that RecyclerView actually shows; the caller's adapter becomes its inner
     * adapter.
     */
    public final RefreshHeaderAdapter headerAdapter = new RefreshHeaderAdapter(null);
    public Mode mode = Mode.getDefault();
    public boolean refreshing;
    public float downY;
    public OnPullDownToRefreshListener pullDownListener;
    public OnPullUpToRefreshListener pullUpListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            // Forwards the inner adapter's change events to the wrapper, which is the adapter the
            // view observes; each setAdapter call registers a new observer.
            adapter.registerAdapterDataObserver(new HeaderAdapterDataObserve(headerAdapter));
        }
        headerAdapter.setInnerAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    public void addHeaderView(View v) {
        headerAdapter.addHeaderView(v);
    }

    public int getHeaderViewCount() {
        return headerAdapter.getHeaderCount();
    }

    public void setRefreshMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnPullDownToRefreshListener(OnPullDownToRefreshListener listener) {
        pullDownListener = listener;
    }

    public void setOnPullUpToRefreshListener(OnPullUpToRefreshListener listener) {
        pullUpListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void onRefreshFootComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && !refreshing) {
            float dy = e.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Positive dy means the finger moved down; canScrollVertically(-1) being false means
            // the list is already at its top.
            if (dy > slop && !canScrollVertically(-1) && mode.headerEnabled() && pullDownListener != null) {
                refreshing = true;
                pullDownListener.onRefresh();
            } else if (dy < -slop && !canScrollVertically(1) && mode.footerEnabled() && pullUpListener != null) {
                refreshing = true;
                pullUpListener.onRefresh();
            }
        }
        // Passed on in every case, so scrolling and clicks work as usual.
        return super.dispatchTouchEvent(e);
    }

    public interface OnPullDownToRefreshListener {
        void onRefresh();
    }

    public interface OnPullUpToRefreshListener {
        void onRefresh();
    }
}

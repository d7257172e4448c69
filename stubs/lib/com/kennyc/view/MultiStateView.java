// Stand-in for Kennyc's MultiStateView 2.x (com.kennyc.view): content, loading, error and empty views in one frame.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galbevio.kbdao.tiku.R;

/**
 * The loading, error and empty views come from the layouts named by app:msv_loadingView,
 * app:msv_errorView and app:msv_emptyView; the content view is the child given in the layout.
 * Only the view of the current state shows; app:msv_viewState sets the first state (content).
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, ERROR, EMPTY }

    private final View[] views = new View[ViewState.values().length];
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        addStateView(ViewState.LOADING, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        addStateView(ViewState.ERROR, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        addStateView(ViewState.EMPTY, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        int state = a.getInt(R.styleable.MultiStateView_msv_viewState, 0);
        a.recycle();
        viewState = new ViewState[]{ViewState.CONTENT, ViewState.ERROR, ViewState.EMPTY, ViewState.LOADING}[state];
    }

    private void addStateView(ViewState state, int layoutId) {
        if (layoutId != 0) {
            views[state.ordinal()] = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(views[state.ordinal()]);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && views[0] == null; i++) {
            View child = getChildAt(i);
            if (child != views[1] && child != views[2] && child != views[3]) {
                views[0] = child;
            }
        }
        showState();
    }

    public View getView(ViewState state) {
        return views[state.ordinal()];
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        showState();
    }

    private void showState() {
        for (ViewState state : ViewState.values()) {
            View view = views[state.ordinal()];
            if (view != null) {
                view.setVisibility(state == viewState ? VISIBLE : GONE);
            }
        }
    }
}

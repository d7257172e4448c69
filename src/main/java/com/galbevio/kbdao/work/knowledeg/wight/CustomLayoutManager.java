/*
 * Vertical list layout that snaps to one item at a time and reports items coming on and off screen
 * to a PageListener, tagging each report with a scroll-direction flag. scrollVerticallyBy records
 * the latest delta in scrollDy, and the attach and detach callbacks read it to choose the boolean
 * they pass.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    public interface PageListener {
        public void onPageAttached(int pos, boolean bottomScrollDown);

        public void onPageDetached(boolean bottomScrollDown, int pos);
    }

    public PageListener listener;

    /**
     * Must be assigned before the manager is attached to a RecyclerView, since onAttachedToWindow
     * calls it without a check.
     */
    public PagerSnapHelper snapHelper;
    public int scrollDy = 0;

    /**
     * A null context is passed to LinearLayoutManager, which gives a vertical, non-reversed
     * layout.
     */
    protected CustomLayoutManager() {
        super(null);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);

        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // A positive last delta means scrolling toward later items; zero, as before any scroll,
        // counts as not downward here, while the detach callback counts zero as downward.
        if (scrollDy > 0) {
            if (listener != null)
                listener.onPageAttached(getPosition(view), true);
        } else {
            if (listener != null)
                listener.onPageAttached(getPosition(view), false);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (scrollDy >= 0) {
            if (listener != null)
                listener.onPageDetached(true, getPosition(view));
        } else {
            if (listener != null)
                listener.onPageDetached(false, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // When scrolling settles, the snapped item is reported as attached again; the flag here is
        // whether it is the last item, e.g. position 9 of 10 items gives true.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // finds the nearest snap view
            View snapView = snapHelper.findSnapView(this);
            int currentPosition = getPosition(snapView);
            if (listener != null)
                listener.onPageAttached(currentPosition, currentPosition == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling so that children attached or detached during this same scroll
        // read the current direction.
        this.scrollDy = dy;

        // - to scroll up, + to scroll down
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}

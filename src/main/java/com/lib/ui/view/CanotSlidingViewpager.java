/*
 * Extends ViewPager so that leftward finger drags can be blocked. While canLeftScroll is false,
 * onInterceptTouchEvent and onTouchEvent pass each event through isSwipingLeft and keep any move
 * whose X decreased away from the ViewPager handling. setCanLeftScroll can switch the flag at any
 * time.
 */
package com.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CanotSlidingViewpager extends ViewPager {

    /**
     * X of the last DOWN or MOVE seen by isSwipingLeft. Each move overwrites it, so the next delta
     * is measured from the previous call, whichever of the two touch methods made it.
     */
    public float lastTouchX;
    public boolean canLeftScroll = false;


    public CanotSlidingViewpager(Context context) {
        super(context);
    }

    public CanotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a DOWN at x=300 followed by a MOVE at x=280 gives deltaX -20, so it returns true. A
     * MOVE back to 290 gives +10 and returns false. Other actions return false without touching
     * lastTouchX.
     */
    public final boolean isSwipingLeft(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float deltaX = currentX - lastTouchX;
                lastTouchX = event.getX();
                if (deltaX < 0) {
                    return true;
                }
                break;
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canLeftScroll) {
            return super.dispatchTouchEvent(event);
        } else {

            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canLeftScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            if (isSwipingLeft(event)) {
                return false;
            } else {
                return super.onInterceptTouchEvent(event);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canLeftScroll) {
            return super.onTouchEvent(event);
        } else {
            if (isSwipingLeft(event)) {
                return false;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

    public void setCanLeftScroll(boolean scrollable) {
        this.canLeftScroll = scrollable;
    }
}

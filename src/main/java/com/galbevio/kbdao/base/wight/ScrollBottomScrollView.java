/*
 * ScrollView that calls bottomListener once each time scrolling reaches the bottom of its first
 * child.
 */
package com.galbevio.kbdao.base.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

//监听ScrollView的滚动
//计算是否到了底部
public class ScrollBottomScrollView extends ScrollView {

    public interface OnScrollBottomListener {
        public void onScrollToBottom();
    }

    public OnScrollBottomListener bottomListener;
    public int bottomHitCount = 0;
    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view1= (View) getChildAt(0);
        // The bottom is reached when viewport height plus scrollY equals the child's height. For
        // example, an 800 px view over a 2000 px child matches at scrollY 1200.
        if((getHeight() + getScrollY()) == view1.getHeight()) {
            bottomHitCount++;
            // Further callbacks at the bottom only raise the count, so the listener fires once
            // until scrolling away resets it.
            if (bottomHitCount == 1) {
                if (bottomListener != null)
                    bottomListener.onScrollToBottom();
            }
        }else{
            bottomHitCount=0;
        }
    }
}

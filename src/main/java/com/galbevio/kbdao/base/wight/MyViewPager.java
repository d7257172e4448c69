/*
 * ViewPager whose swipe paging can be switched off. While scrollEnabled is false, both touch hooks
 * return false without calling super, so drags never change the page and children still receive
 * touches.
 */
package com.galbevio.kbdao.base.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

  public boolean scrollEnabled = true;

  public MyViewPager(Context context) {
    super(context);
  }

  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return scrollEnabled && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return scrollEnabled && super.onTouchEvent(ev);
  }

  /**
   * Same effect as writing scrollEnabled directly.
   */
  public void setScanScroll(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }
}

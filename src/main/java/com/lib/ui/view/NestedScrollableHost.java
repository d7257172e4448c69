/*
 * Wraps one scrollable child inside a ViewPager2 page and decides, gesture by gesture, whether the
 * ViewPager2 may take over the touch. init reads the touch slop and, before the first draw, finds
 * the nearest ViewPager2 ancestor. onInterceptTouchEvent hands every event to handleTouchEvent,
 * which calls requestDisallowInterceptTouchEvent on the direct parent. It decides from the drag
 * direction and from canScrollInDirection for the child.
 */
package com.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * <p> Layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.
 */
public class NestedScrollableHost extends FrameLayout {
    /**
     * Nearest ViewPager2 ancestor, set by the pre-draw listener. It stays null if there is none,
     * and then handleTouchEvent does nothing.
     */
    public ViewPager2 viewPager;
    public int touchSlop = 0;
    /**
     * Position of the last ACTION_DOWN, used as the origin for every later dx and dy.
     */
    public float initialTouchX = 0f;
    public float initialTouchY = 0f;

    public NestedScrollableHost(Context context) {
        super(context);
        init(context);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public final void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 在绘制前向上查找外层的 ViewPager2
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewParent parent = getParent();
                while (parent != null && !(parent instanceof ViewPager2)) {
                    parent = parent.getParent();
                }
                // When no ViewPager2 exists the walk ends at null, so the cast stores null instead
                // of failing.
                viewPager = (ViewPager2) parent;
                // 查找完成后移除监听器，避免重复执行
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this one drawing pass; the listener is already removed,
                // so this happens only once.
                return false;
            }
        });
    }

    /**
     * Negating turns finger movement into content direction. A drag of dx=12.7 (finger moving
     * right) becomes -12, which asks whether the child can still scroll toward its start. The
     * probes -1f and 1f become 1 and -1.
     */
    public final boolean canScrollInDirection(int orientation, float direction) {
        // 将方向取反并转为整数
        final int scrollDir = (int) -direction;
        // 获取滚动子视图
        final View scroll = getChildAt(0);

        // 根据滚动方向判断滚动子视图是否可以在当前方向上滚动
        switch (orientation) {
            case ViewPager2.ORIENTATION_HORIZONTAL:
                return scroll.canScrollHorizontally(scrollDir);
            case ViewPager2.ORIENTATION_VERTICAL:
                return scroll.canScrollVertically(scrollDir);
            default:
                throw new IllegalArgumentException();
        }
    }

    public final void handleTouchEvent(MotionEvent ev) {
        // 如果ViewPager2引用为空，直接返回
        if (viewPager == null) return;

        // 获取当前滚动方向
        final int orientation = viewPager.getOrientation();

        // 如果子视图无法在当前方向上滚动，直接返回
        if (!canScrollInDirection(orientation, -1f) && !canScrollInDirection(orientation, 1f)) {
            // A child that cannot scroll either way never competes with the pager, so the parent
            // keeps its default interception.
            return;
        }

        // 处理触摸事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录初始触摸点
            initialTouchX = ev.getX();
            initialTouchY = ev.getY();
            // 请求父容器不要拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 计算在X和Y轴上的滑动距离
            final float dx = ev.getX() - initialTouchX;
            final float dy = ev.getY() - initialTouchY;
            final boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;

            // 沿 ViewPager2 滚动方向的距离权重为 .5f
            final float scaledDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
            final float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);

            // 如果滑动距离超过触摸阈值，处理滑动事件
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // 如果ViewPager滚动方向和触摸方向不一致，则允许父容器拦截触摸事件
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Example with a horizontal pager and a touchSlop of 8: dx=30 and dy=20 scale
                    // to 15 and 20. The drag counts as crossing the pager axis, so the parent may
                    // intercept it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 如果子视图可以在当前方向上滚动，请求父容器不要拦截触摸事件
                    if (canScrollInDirection(orientation, isVpHorizontal ? dx : dy)) {
                        // dx or dy is the signed distance from the DOWN point, so this check uses
                        // the whole drag so far rather than the latest step.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // 否则，允许父容器拦截触摸事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }
}

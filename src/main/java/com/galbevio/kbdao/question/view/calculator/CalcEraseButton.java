/*
 * Provides an erase key that deletes once on touch-down and, while held, either keeps deleting or
 * fires a single clear. The touch handler sets the pressed flag and posts one shared runnable on
 * the handler after initialDelay. That runnable re-posts itself every repeatInterval while the key
 * stays pressed. Release or cancel clears the flag and removes pending posts. No callback fires
 * unless a listener was set before the press.
 */
package com.galbevio.kbdao.question.view.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.galbevio.kbdao.tiku.R;

import skin.support.widget.SkinCompatImageView;

public class CalcEraseButton extends SkinCompatImageView {

    /* 长按后开始循环回调前的延时（毫秒） */
    public int initialDelay;
    /* 调用回调方法时的时间间隔（毫秒） */
    public int repeatInterval;
    /* 是否为长按时一次性清空 */
    public boolean longPressClear;
    /* 删除被点击的回调监听器 */
    @Nullable public EraseListener eraseListener;
    /* 用于实现循环回调的handler */
    public final Handler postHandler;
    /* 按钮按下标记 */
    public boolean pressed;
    /* 删除被点击的回调 */
    public final Runnable repeatRunnable;

    public CalcEraseButton(Context context) {
        this(context, null, 0);
    }

    public CalcEraseButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalcEraseButton(Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the styleable array; any that are absent fall back to
        // 750 ms, 100 ms and false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CalcEraseButton);
        initialDelay = typedArray.getInt(1, 750);
        repeatInterval = typedArray.getInt(2, 100);
        longPressClear = typedArray.getBoolean(0, false);
        typedArray.recycle();

        postHandler = new Handler();

        // With the defaults, holding for one second erases at 0, 750, 850 and 950 ms, four calls
        // in all; with longPressClear set it instead clears once at 750 ms and does not re-post.
        repeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-checking pressed makes a run that was already queued when the key was
                // released do nothing.
                if (eraseListener != null && pressed) {
                    if (longPressClear) {
                        eraseListener.onLongPressClear();
                    } else {
                        eraseListener.onErase();
                        // 调用完回调方法后再次执行循环操作
                        postHandler.postDelayed(repeatRunnable, repeatInterval);
                    }
                }
            }
        };
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is returned only for events other than down, up and cancel; those
        // three are always consumed, and consuming down is what makes the later up or cancel
        // arrive here.
        boolean result = super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) { // 按钮被松开了
            if (eraseListener != null && initialDelay != -1) { // 已设置监听器且延时不为-1时取消长按回调
                postHandler.removeCallbacks(repeatRunnable);
            }

            pressed = false;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按钮被按下
            // Set before anything is posted so the delayed tasks see the press.
            pressed = true;

            if (eraseListener != null) { // 已设置监听器
                if (initialDelay != -1) { // 延时不为-1，则延时处理长按回调
                    postHandler.postDelayed(repeatRunnable, initialDelay);
                    // 延时执行一次震动反馈
                    postHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 按钮仍处于按下状态则震动反馈
                            if (pressed) {
                                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            }
                        }
                    }, initialDelay);
                }
                // An initialDelay of -1 still erases once on touch-down but never starts the
                // repeat.
                if (initialDelay != 0) { // 延时为0，则不执行单击回调
                    eraseListener.onErase();
                }
            }

            return true;
        } else {
            return result;
        }
    }

    /**
     * 删除按钮点击的回调接口，长按时也会回调
     */
    public interface EraseListener {
        /**
         * 删除字符
         */
        void onErase();

        /**
         * 长按后清空表达式
         */
        void onLongPressClear();
    }

    /**
     * 设置删除被点击的回调接口
     */
    public void setOnEraseListener(@Nullable EraseListener listener) {
        eraseListener = listener;
    }
}

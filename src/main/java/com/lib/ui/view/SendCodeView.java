/*
 * Button for requesting a verification code that moves through the SendCodeState values and
 * redraws itself from the current state in refreshView. Clicking the text asks the callback
 * whether sending is allowed and, if so, shows a spinning loading icon. The host then calls
 * startWaiting, which starts a 60-second countdown that updates the text each second. When it
 * finishes, the state becomes over and the callback is notified. setIsCanSendCode switches between
 * the two idle looks, and reset returns to init and stops the countdown.
 */
package com.lib.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

public class SendCodeView extends FrameLayout {

    public Context context;
    //等待验证码的文字
    public TextView sendText;
    // 倒计时
    public CodeCountDownTimer codeTimer;
    public SendCodeState state;
    // 加载图标
    public ImageView loadingView;
    // 回调接口
    public SendCodeCallback callback;

    public SendCodeView(Context context) {
        super(context);
        initView(context);
    }

    public SendCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallBack(SendCodeCallback con) {
        callback = con;
    }

    public final void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_send_code, this);
        sendText = view.findViewById(R.id.tv_get_code_wait);
        loadingView = view.findViewById(R.id.iv_loading);
        state = SendCodeState.init;

        // 60,000 ms in total with 1,000 ms ticks, so onTick runs about once per second.
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback must be set through setCallBack before the first click, because it is
                // used here without a null check.
                if (callback.canSendCode()) {
                    state = SendCodeState.loading;
                    refreshView();
                }
            }
        });
        refreshView();

    }

    // 重置为初始状态并取消倒计时
    public void reset() {
        state = SendCodeState.init;
        refreshView();
        codeTimer.cancel();
    }

    // 置为结束状态并通知回调
    public void finishSending() {
        state = SendCodeState.over;
        // Only the state and the callback change here; the views are not redrawn and a running
        // countdown is not cancelled.
        callback.onCountdownFinished();
    }

    //单独开始调用倒计时用的
    public void startWaiting() {
        state = SendCodeState.waitCode;
        refreshView();
    }

    /**
     * The over state has no branch, so entering it leaves the views as they were. After a
     * countdown the text stays unclickable until setIsCanSendCode or reset moves to another state.
     */
    public final void refreshView() {
        if (state == SendCodeState.init) {
            sendText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            loadingView.clearAnimation();
            sendText.setClickable(true);
            sendText.setText("获取验证码");
            sendText.setTextColor(getResources().getColor(R.color.font4));
            sendText.setBackgroundResource(R.drawable.shape_dark_button2);

        } else if (state == SendCodeState.loading) {
            sendText.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            Animation roateAni = AnimationUtils.loadAnimation(context, R.anim.roate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            roateAni.setInterpolator(lin);
            loadingView.startAnimation(roateAni);

        } else if (state == SendCodeState.waitClick) {
            sendText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            loadingView.clearAnimation();
            sendText.setClickable(true);
            sendText.setText("获取验证码");
            sendText.setTextColor(getResources().getColor(R.color.main_color));
            sendText.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);

        } else if (state == SendCodeState.waitCode) {
            sendText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            loadingView.clearAnimation();
            // Disabling clicks stops the listener from starting another request while the
            // countdown runs.
            sendText.setClickable(false);
            sendText.setTextColor(getResources().getColor(R.color.font4));
            sendText.setBackgroundResource(R.drawable.shape_dark_button2);
            // 开始了定时器
            codeTimer.start();
        }
    }

    public void setIsCanSendCode(boolean can) {
        // Loading and counting down are never interrupted. From init, waitClick or over, the flag
        // picks either the highlighted waitClick style or the plain init style, both clickable.
        if (state == SendCodeState.loading || state == SendCodeState.waitCode) {
            return;
        }
        if (can) {
            state = SendCodeState.waitClick;
        } else {
            state = SendCodeState.init;
        }
        refreshView();
    }

    public interface SendCodeCallback {
        boolean canSendCode();

        void onCountdownFinished();
    }

    public enum SendCodeState {
        init,
        waitClick,
        loading,
        waitCode,
        over
    }

    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division rounds the remaining time down; for example, 59,400 ms left shows
            // 59.
            sendText.setText((l / 1000) + "s后可重发");
        }

        @Override
        public void onFinish() {
            state = SendCodeState.over;
            callback.onCountdownFinished();
            sendText.setText("重新获取");
        }
    }

}

/*
 * Floating AI entry view that inflates popup_ai and hides its hint text. On construction it
 * schedules the hint to slide in from the right after 5 s, stay for 2 s and slide back out, after
 * which the icon moves to the left edge. Every visibility change passes through a check of the
 * task manager's AI flag, so the whole view stays GONE while AI is off. Click listeners set on the
 * view land on the icon.
 */
package com.galbevio.kbdao.chat.gpt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galbevio.kbdao.tiku.R;

import app.AppManager;

public class AIWindowView extends RelativeLayout {
    public TextView hintView;
    public ImageView iconView;
    /**
     * Already true when initView runs, because field initializers finish before the constructor
     * body, so each new instance schedules the hint once.
     */
    public boolean firstShow=true;
    public AIWindowView(Context context) {
        this(context,null);
    }

    public AIWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, R.layout.popup_ai,this);
        findViews();

        hintView.setTextColor(getContext().getColor(R.color.font1_stable));
        // INVISIBLE rather than GONE keeps the hint's space in the layout until the hide animation
        // sets it to GONE.
        hintView.setVisibility(View.INVISIBLE);
        if (firstShow){
            showHintWithDelay();
            firstShow=false;
        }
        // Goes through the override below, so this becomes GONE when AI is disabled.
        setVisibility(VISIBLE);

    }

    public final void findViews() {
        hintView=(TextView)findViewById(R.id.tv_hint);
        iconView=(ImageView)findViewById(R.id.iv_icon);
    }
    public final void showHintWithDelay() {
        // new Handler() binds to the looper of the thread that builds the view, and both delayed
        // runnables run on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hintView.setVisibility(View.VISIBLE);
                hintView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The starting translationX equals the hint's measured width, so the hint begins
                // one full width to the right and eases to its laid-out place over 500 ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hintView, "translationX", hintView.getMeasuredWidth(), 0f);
                objectAnimator.setDuration(500);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideHintWithAnimation();
                            }
                        }, 2000);
                    }
                });
                objectAnimator.start();
            }
        }, 5000);
    }

    public final void hideHintWithAnimation() {
        hintView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hintView, "translationX", 0f, hintView.getMeasuredWidth());
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hintView.setVisibility(View.GONE); // 隐藏hintView
                // Once the hint is gone, dropping END_OF and the left margin lets the icon sit at
                // the start of the layout instead of beside the hint.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.END_OF);
                layoutParams.leftMargin = 0; // 设置左边距为0
                iconView.setLayoutParams(layoutParams);

            }
        });
        objectAnimator.start();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the icon gets the listener, so taps elsewhere on this view do not fire it; iconView
        // is already set because initView runs during construction.
        iconView.setOnClickListener(l);
    }
    // AI功能关闭时始终隐藏
    @Override
    public void setVisibility(int visibility) {
       if (isAiEnabled()){
           super.setVisibility(visibility);
       }else {
           super.setVisibility(GONE);
       }
    }
    public static boolean isAiEnabled(){
        // Read from the AppManager singleton on each call, so a change to the flag applies on the
        // next setVisibility.
        return AppManager.getInstance().getTaskManager().isAiEnabled();
    }
}

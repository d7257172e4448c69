/*
 * Animated four-dot loading indicator. While the view is VISIBLE, a CountDownTimer ticks every 300
 * ms and moves a highlight through the dots: the current dot grows to 15 dp with one drawable, and
 * the rest shrink to 10 dp with another. The timer exists only while it is needed. Hiding with
 * GONE or detaching from the window cancels it, and a detach that cancelled a running timer sets
 * restartOnAttach so the next attach rebuilds it.
 */
package com.galbevio.kbdao.chat.gpt;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatItemLoading extends LinearLayoutCompat {
    /**
     * Filled in findDots in the order dot1 to dot4, so list position i is the dot highlighted when
     * index equals i.
     */
    public List<ImageView> dots;
    public int index=0;
    public CountDownTimer timer;
    private boolean restartOnAttach=false;
    public ChatItemLoading(Context context) {
        this(context,null);
    }

    public ChatItemLoading(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatItemLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    public void hide(){
        setVisibility(GONE);
    }
    public void show(){
        setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before acting, so a later attach without a new detach does not
        // restart again. The restart happens only if the view is still VISIBLE, and calling
        // setVisibility(VISIBLE) rebuilds the timer because detach set it to null.
        boolean restart=restartOnAttach;
        restartOnAttach=false;
        if (restart && getVisibility()==VISIBLE){
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer!=null) {
            timer.cancel();
            timer=null;
            // Set only when a timer was running, so a view hidden before detach stays idle after
            // it is reattached.
            restartOnAttach=true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE falls through both branches, so any running timer keeps ticking while the dots
        // are hidden.
        if (visibility==GONE){
            if (timer!=null) {
                timer.cancel();
                timer=null;
            }
        }else if (visibility==VISIBLE){

            // The null check keeps repeated VISIBLE calls from starting a second timer.
            if (timer==null){
                // Integer.MAX_VALUE * 1000L is 2,147,483,647,000 ms, about 68 years, so the timer
                // in effect never finishes; the L suffix keeps the product in long arithmetic.
                timer = new CountDownTimer(Integer.MAX_VALUE * 1000L,300){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        index++;
                        // Starting from 0, the first tick raises index to 1, so the second dot
                        // lights first. After 3 it wraps: index 3 becomes 4, then 4 - 4 = 0,
                        // giving the order 1, 2, 3, 0, 1 and so on.
                        if (index>3){
                            index-=4;
                        }
                        for (int i = 0; i<dots.size(); i++) {
                            ImageView dot=dots.get(i);
                            if (i==index){
                                LayoutParams layoutParams=(LayoutParams)dot.getLayoutParams();
                                layoutParams.width=DisplayUtil.dpToPx(getContext(),15);
                                layoutParams.height=DisplayUtil.dpToPx(getContext(),15);
                                dot.setLayoutParams(layoutParams);
                                dot.setImageResource(R.drawable.bg_circle_dark2);
                            }else{
                                LayoutParams layoutParams=(LayoutParams)dot.getLayoutParams();
                                layoutParams.width=DisplayUtil.dpToPx(getContext(),10);
                                layoutParams.height=DisplayUtil.dpToPx(getContext(),10);
                                dot.setLayoutParams(layoutParams);
                                dot.setImageResource(R.drawable.bg_circle_dark3);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                timer.start();
            }

        }
    }

    /**
     * 点数
     */
    public ImageView dot1,dot2,dot3,dot4;
    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.viewgroup_chatitem_loading,this);
        findDots();
    }

    public final void findDots() {
        dot1=(ImageView)findViewById(R.id.iv_1);
        dot2=(ImageView)findViewById(R.id.iv_2);
        dot3=(ImageView)findViewById(R.id.iv_3);
        dot4=(ImageView)findViewById(R.id.iv_4);
        dots=new ArrayList<ImageView>();
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
    }
}

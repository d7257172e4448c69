package com.lib.videoplayer.kbd;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {
    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN,
    }

    /**
     * Visibility is set at once, before the fade runs. A null state leaves visibility unchanged
     * and animates alpha from 0 to 0. startOffset is used as the duration in milliseconds.
     */
    public static void animateVisibility(final View view, AnimationState state, long startOffset) {
        float fromAlpha = 1.0f;
        float toAlpha = 0.0f;
        int conditionBarState = View.VISIBLE;
        if (state == AnimationState.STATE_SHOW) {
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
            conditionBarState = View.VISIBLE;
            view.setVisibility(conditionBarState);
        } else if (state == AnimationState.STATE_HIDDEN) {
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
            conditionBarState = View.GONE;
            view.setVisibility(conditionBarState);
        } else {
            fromAlpha = 0.0f;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(startOffset);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the filled final alpha, so afterwards the view shows with its
                // plain alpha and visibility.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

}

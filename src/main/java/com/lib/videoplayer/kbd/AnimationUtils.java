/*
 * Fades a view in or out with an alpha animation, and grows or shrinks its height with a value
 * animator. animateVisibility sets the final visibility before the fade starts, holds the end
 * alpha with fill-after, and clears the animation when it ends. expandView measures the view's
 * natural height first and passes it to animateHeight, which collapseView also uses. animateHeight
 * makes the view visible for the whole run and applies the requested visibility and a WRAP_CONTENT
 * height only once the animation finishes.
 */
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
     * The third argument is used as the fade's duration in milliseconds, not as a delay. A null
     * state falls to the last branch, which animates alpha from 0 to 0 and leaves visibility
     * unchanged.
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
        // Fill-after holds the final alpha after the run; the end listener then clears the
        // animation so the view's own alpha applies again.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Shows the view and grows its height from 0 to its measured height.
     */
    public static void expandView(final View view) {
        // Width is fixed to the parent's current width while height is unconstrained, so
        // getMeasuredHeight gives the content's full height. The parent must be a View that has
        // already been laid out, or the width is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(view, 0, view.getMeasuredHeight(), View.VISIBLE);
    }

    /**
     * Shrinks the view's height to 0, then hides it.
     */
    public static void collapseView(final View view) {
        animateHeight(view, view.getHeight(), 0, View.GONE);
    }

    /**
     * Each frame writes the animated value into the layout height and requests a layout; for
     * example, collapsing a 300 px view steps its height down to 0 over 200 ms.
     */
    private static void animateHeight(final View view, int from, int to, final int endVisibility) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            view.getLayoutParams().height = (int) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // After the run the height goes back to WRAP_CONTENT, so an expanded view keeps
                // following its content and a collapsed view is hidden by GONE rather than by a
                // zero height.
                view.setVisibility(endVisibility);
                view.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        // The view stays visible for the whole run, so a collapse can be seen while it shrinks.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }
}

/*
 * Shows a spinner with a hint and closes itself on a timer. showWithHint opens the dialog.
 * showSuccess and showSuccessAndDismiss swap the spinner for an OK icon with a fade-in, set the
 * final hint, and dismiss after a delay before running an optional callback.
 * showHintAndDismissAfter only updates the hint and closes, with no icon swap.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;
import com.lib.ui.view.CircularProgress;

public class LoadingDialog extends Dialog {
    public View rootView;
    public CircularProgress progressView;
    public TextView hintView;
    public ImageView okIcon;

    public LoadingDialog(Context context, boolean OutCancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(OutCancelable);
        setOnCancelListener(onCancelListener);
        initViews();
    }

    /**
     * Fades from fully opaque to transparent over 300 ms, slowing toward the end.
     */
    public Animation createFadeOutAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Fades in linearly over one second, longer than the 300 ms fade-out.
     */
    public Animation createFadeInAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);// 设置动画显示时间
        alphaAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public void dismissAfter(int time, Runnable runnable) {
        // Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
        // calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, time);
    }

    public void showHintAndDismissAfter(String hint, int time) {
        hintView.setText(hint);
        dismissAfter(time, null);
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.dialog_loading, null);
        setContentView(rootView);
        progressView = findViewById(R.id.cp_loading);
        hintView = findViewById(R.id.tv_hint);
        okIcon = findViewById(R.id.iv_loading_ok);
    }

    public void showSuccessAndDismiss(String hint, int time, Runnable runnable) {
        progressView.setVisibility(View.GONE);
        progressView.startAnimation(createFadeOutAnimation());
        okIcon.setVisibility(View.VISIBLE);
        Animation animation = createFadeInAnimation();
        okIcon.startAnimation(animation);

        setHint(hint);

        // Unlike dismissAfter, this Handler takes the calling thread's looper. The method must
        // therefore be called from a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, time);
    }

    public void showSuccess(String hint, Runnable runnable) {
        // Fixes the success display time at 1500 ms.
        showSuccessAndDismiss(hint, 1500, runnable);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void showWithHint(String hint) {
        setHint(hint);
        super.show();
    }
}

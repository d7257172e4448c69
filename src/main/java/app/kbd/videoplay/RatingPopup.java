/*
 * A popup with a star rating bar slides in from the right beside an anchor and reports the rating
 * when it goes away. showAt shows it hidden, slideIn reveals it, and five seconds after the slide
 * ends slideOut slides it back and dismisses it. Changing the rating schedules a slideOut one
 * second later. Every dismissal, timed or not, calls onRatingSubmitted with the bar's current star
 * count, so subclasses get a value even if the user never touched the bar.
 */
package app.kbd.videoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.init.DisplayUtil;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.wight.RatingBar;

//五星评分弹出框
public abstract class RatingPopup extends PopupWindow {

    public Context context;
    public View anchor;
    public View contentView;
    public RatingBar ratingBar;

    public RatingPopup(Context context, View anchor) {
        super(context, null, R.style.Theme_CustomDialog);
        this.context = context;
        this.anchor = anchor;


        // Inflate the custom layout
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_hint2, null);

        setContentView(contentView);

        // Set up the popup window properties
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);

        bindViews(contentView);
        // A rating change schedules its own slideOut one second later, separate from the
        // five-second timer that slideIn starts.
        ratingBar.setOnRatingChangeListener(new RatingBar.RatingListener() {
            @Override
            public void onRatingChanged(float rating) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut();
                    }
                }, 1000);
            }

            @Override
            public void onDisabledClick() {

            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The count is read at dismiss time, so the last value on the bar is the one
                // submitted.
                onRatingSubmitted(ratingBar.getStarCount());
            }
        });
    }

    public abstract void onRatingSubmitted(float rating);

    public final void bindViews(View contentView) {
        TextView hintText = contentView.findViewById(R.id.tv_hint);
        ratingBar = contentView.findViewById(R.id.star);
        // The bar starts at 5 stars.
        ratingBar.setStar(5);
    }

    public void showDefault(){
        showAt(135);
    }

    public void showAt(int dpx) {
        contentView.setVisibility(View.GONE);
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The x offset right-aligns the popup with the anchor: an anchor of 1080 px and a popup of
        // 400 px give 680. The y offset lifts the popup by dpx dp.
        showAsDropDown(anchor, anchor.getWidth() - contentView.getMeasuredWidth(), -DisplayUtil.dpToPx(context,
                dpx));
        slideIn();
    }

    public final void slideIn() {
        // 滑入动画
        contentView.setVisibility(View.VISIBLE);
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The view starts shifted right by its own width and moves to 0, so it enters from the
        // right, the reverse of HintPopup.
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(contentView, "translationX",
                contentView.getMeasuredWidth(),0);
        animatorIn.setDuration(500);
        animatorIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The five-second display time counts from the end of the 500 ms slide-in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut();
                    }
                }, 5000);
            }
        });
        animatorIn.start();

    }

    public final void slideOut() {
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(contentView, "translationX", 0,
                contentView.getMeasuredWidth());
        animatorOut.setDuration(500);
        animatorOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // dismiss fires the listener set in the constructor, which passes the rating to
                // onRatingSubmitted.
                dismiss();
            }
        });
        animatorOut.start();

    }
}

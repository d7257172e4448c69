/*
 * Shows a short text hint in a popup window attached to an anchor view, optionally with an icon
 * and a score suffix drawn in a highlight colour. The text-hint paths show the popup hidden.
 * slideIn then makes it visible, slides it in from the left, waits three seconds and calls
 * slideOut, which slides it back and dismisses it. The score-above and score-below paths skip the
 * animation: they centre the popup on the anchor, show it at once and dismiss it after three
 * seconds. Every timer uses a new Handler, so these methods must be called on a thread with a
 * Looper, normally the main thread.
 */
package app.kbd.videoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.init.DisplayUtil;

import com.galbevio.kbdao.tiku.R;

//弹出框管理
public class HintPopup extends PopupWindow {

    public Context context;
    public View anchor;
    /**
     * Root of the inflated layout; it is both the window's content and the view that gets measured
     * and animated.
     */
    public View contentView;
    public ImageView iconView;
    public TextView hintText;

    public HintPopup(Context context, View anchor) {
        super(context, null, R.style.Theme_CustomDialog);
        this.context = context;
        this.anchor = anchor;


        // Inflate the custom layout
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_hint1, null);

        setContentView(contentView);

        // Set up the popup window properties
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        // The popup takes no focus and ignores taps outside it, so it does not take input from the
        // screen below; the timed slideOut or dismiss removes it.
        setOutsideTouchable(false);

        bindViews(contentView);
    }

    public final void bindViews(View contentView) {
        iconView = contentView.findViewById(R.id.iv_icon);
        hintText = contentView.findViewById(R.id.tv_hint);
    }

    public final void slideIn() {
        // 滑入动画
        contentView.setVisibility(View.VISIBLE);
        // The measured width is the slide distance: with a width of 300 px the view moves from
        // translationX -300 to 0, entering from the left.
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(contentView, "translationX",
                -contentView.getMeasuredWidth(), 0);
        animatorIn.setDuration(500);
        animatorIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The three-second wait starts only when the 500 ms slide-in has ended, so the
                // hint stays fully in place for about three seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut();
                    }
                }, 3000);
            }
        });
        animatorIn.start();

    }

    public final void slideOut() {
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Mirror of slideIn: it moves from 0 to minus the measured width, so the view leaves to
        // the left.
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(contentView, "translationX", 0,
                -contentView.getMeasuredWidth());
        animatorOut.setDuration(500);
        animatorOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dismissal waits for the animation's end so the window is not removed while the
                // view is still moving.
                dismiss();
            }
        });
        animatorOut.start();

    }

    public void showHint(String hint, int dpx) {
        // Content starts GONE so the window is placed before anything is drawn; slideIn makes it
        // visible as the animation begins.
        contentView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        hintText.setText(hint);
        // A negative y offset lifts the popup above its default drop-down spot below the anchor: a
        // dpx of 70 places its top 70 dp higher.
        showAsDropDown(anchor, 0, -DisplayUtil.dpToPx(context, dpx));
        slideIn();
    }

    public void showScoreHint(String hint, int dpx) {
        contentView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        hintText.setText("恭喜你，视频学习得分");
        // Only the appended hint carries this opaque amber colour; the fixed prefix keeps the
        // TextView's own colour.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFF7B500);
        //为创建一个新的String 提供内容一个特殊的内容
        SpannableString spannableString = new SpannableString(hint);
        spannableString.setSpan(foregroundColorSpan, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.append(spannableString);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAsDropDown(anchor, 0, -DisplayUtil.dpToPx(context, dpx));
        slideIn();
    }

    public void showScoreBelow(String hint) {
        contentView.setBackgroundResource(R.drawable.bg_1234_limit_high_4);
        iconView.setVisibility(View.VISIBLE);
        hintText.setText("恭喜你，视频学习得分");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFF7B500);
        //为创建一个新的String 提供内容一个特殊的内容
        SpannableString spannableString = new SpannableString(hint);
        spannableString.setSpan(foregroundColorSpan, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.append(spannableString);
        // measure(0,0) is an unspecified measure, which gives the natural size used to centre the
        // popup.
        contentView.measure(0,0);
        // The x offset centres the popup on the anchor: an anchor of 1000 px and a popup of 300 px
        // give 500 - 150 = 350. The y offset moves the top up to the anchor's top edge, then 40 dp
        // down from it.
        showAsDropDown(anchor,anchor.getWidth() / 2 - contentView.getMeasuredWidth() / 2, -anchor.getHeight() + DisplayUtil.dpToPx(anchor.getContext(), 40));
        // No slide animation here; the popup disappears three seconds after it is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    public void showScoreAbove(String hint) {
        contentView.setBackgroundResource(R.drawable.bg_1234_limit_high_4);
        iconView.setVisibility(View.VISIBLE);
        hintText.setText("恭喜你，视频学习得分");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFF7B500);
        //为创建一个新的String 提供内容一个特殊的内容
        SpannableString spannableString = new SpannableString(hint);
        spannableString.setSpan(foregroundColorSpan, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.append(spannableString);
        contentView.measure(0,0);
        // The y offset puts the popup's bottom 30 dp above the anchor's top: from the anchor's top
        // it goes up 30 dp plus the popup's own measured height.
        showAsDropDown(anchor,anchor.getWidth() / 2 - contentView.getMeasuredWidth() / 2, -anchor.getHeight() - DisplayUtil.dpToPx(anchor.getContext(), 30)-contentView.getMeasuredHeight());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);

    }

}

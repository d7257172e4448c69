/*
 * Builds a titled hint dialog with a left and a right button from one inflated layout. The
 * constructor inflates and binds the views. setAllContent then fills in the texts, colors and
 * click actions, and setContent is a shortcut that leaves the left button at its defaults. A
 * button given no listener just dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

public class HintThreeButtonDialog extends Dialog {
    public TextView titleView;
    public TextView hintView;
    public TextView leftButton;
    public TextView rightButton;
    public View rootView;

    public HintThreeButtonDialog(Context context, boolean outCancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(outCancelable);
        setOnCancelListener(onCancelListener);
        initViews();
    }

    /**
     * Views are looked up on rootView before setContentView, so the fields are ready as soon as
     * the constructor returns and the content setters can be called before show.
     */
    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.dialog_hint_three, null);
        titleView = rootView.findViewById(R.id.tv_title);
        hintView = rootView.findViewById(R.id.tv_hint);
        leftButton = rootView.findViewById(R.id.tv_left);
        rightButton = rootView.findViewById(R.id.tv_right);
        setContentView(rootView);
    }

    public void setContent(String title, String hint, View.OnClickListener rightButtonListener) {
        // Passing "", 0 and null gives the left button its default cancel text, the font2 color
        // and a dismiss-on-click action.
        setAllContent(title, hint, "", 0, null, "", 0, rightButtonListener);
    }

    // Empty texts, a zero color or a null listener fall back to defaults (dismiss on click).
    public void setAllContent(String title, String hint, String leftHint, int leftColor,
                              View.OnClickListener leftButtonListener,
                              String rightHint, int rightColor, View.OnClickListener rightButtonListener) {
        if (TextUtils.isEmpty(title)) {
            // The title and the hint share the same fallback string when empty.
            titleView.setText("提示");
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(hint)) {
            hintView.setText("提示");
        } else {
            hintView.setText(hint);
        }

        if (TextUtils.isEmpty(leftHint)) {
            leftButton.setText("取消");
        } else {
            leftButton.setText(leftHint);
        }
        // The colors are resource IDs resolved through getColor, so 0, which is never a valid
        // resource ID, works as the "use default" marker.
        if (leftColor != 0) {
            leftButton.setTextColor(getContext().getColor(leftColor));
        } else {
            leftButton.setTextColor(getContext().getColor(R.color.font2));
        }
        if (leftButtonListener == null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            leftButton.setOnClickListener(leftButtonListener);
        }

        if (TextUtils.isEmpty(rightHint)) {
            rightButton.setText("确定");
        } else {
            rightButton.setText(rightHint);
        }
        if (rightColor != 0) {
            rightButton.setTextColor(getContext().getColor(rightColor));
        } else {
            // The defaults differ by side: font2 for the left button, gray for the right.
            rightButton.setTextColor(getContext().getColor(R.color.gray));
        }
        if (rightButtonListener == null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            rightButton.setOnClickListener(rightButtonListener);
        }
    }
}

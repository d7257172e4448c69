/*
 * Shows a title, a hint and a single confirm button from one inflated layout. The constructor
 * binds the views, and setContent or its preset form setConfirmContent fills them in. A null
 * listener makes the button just dismiss the dialog.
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

public class HintTwoButtonDialog extends Dialog {
    public View rootView;
    public TextView titleView;
    public TextView hintView;
    public TextView confirmView;

    public HintTwoButtonDialog(Context context, boolean outCancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(outCancelable);
        setOnCancelListener(onCancelListener);
        initViews();
    }

    /**
     * Lets callers change the hint's text or style directly after setContent.
     */
    public TextView getHintView() {
        return hintView;
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.dialog_hint_two, null);
        setContentView(rootView);
        hintView = rootView.findViewById(R.id.tv_hint);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        titleView = rootView.findViewById(R.id.tv_title);
    }

    public void setContent(String title, String hint, String rightHint, int textColor, int backgroundResource, View.OnClickListener rightButtonListener) {
        if (TextUtils.isEmpty(title)) {
            // An empty title or hint clears the text rather than showing a fallback, unlike the
            // three-button dialog.
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(hint)) {
            hintView.setText("");
        } else {
            hintView.setText(hint);
        }

        if (TextUtils.isEmpty(rightHint)) {
            confirmView.setText("确定");
        } else {
            confirmView.setText(rightHint);
        }
        // There is no zero fallback here: textColor must be a valid color resource ID, because
        // getColor throws Resources.NotFoundException for an unknown ID.
        confirmView.setTextColor(getContext().getColor(textColor));
        confirmView.setBackgroundResource(backgroundResource);
        if (rightButtonListener != null) {
            confirmView.setOnClickListener(rightButtonListener);
        } else {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setConfirmContent(String title, String hint, String confirmHint, View.OnClickListener rightButtonListener) {
        // Presets the confirm style: font3 text over the confirm selector drawable.
        setContent(title, hint, confirmHint, R.color.font3, R.drawable.selector_hint_dialog2_bt_confirm, rightButtonListener);
    }
}

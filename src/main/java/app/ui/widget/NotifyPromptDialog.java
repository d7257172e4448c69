package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

/**
 * Asks to turn on notifications, with a "don't ask again" box. Cancel cancels the dialog (its
 * OnCancelListener runs); confirm closes it and calls onConfirm.
 */
public abstract class NotifyPromptDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    public NotifyPromptDialog(Context context, String title, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        setContentView(R.layout.dialog_notify_prompt);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((CheckBox) findViewById(R.id.cb_never)).setOnCheckedChangeListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
    }

    public abstract void onConfirm();
}

/*
 * Single-button confirmation dialog. The constructor applies cancelability and the cancel
 * listener, then inflates the layout. The button gets a click handler only after
 * setOnConfirmListener is called, and that handler dismisses before it forwards the click.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

/**
 * <p>
 * 确认Dialog
 * </p>
 *
 */
public class ConfirmDialog extends Dialog {


    public TextView confirmButton;
    public View contentView;



    public ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(cancelable);
        // Runs on back press or an outside tap when cancelable, and not on the dismiss triggered
        // by the confirm button.
        setOnCancelListener(cancelListener);
        initViews();
    }



    public final void initViews(){
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        confirmButton = contentView.findViewById(R.id.bt_confirm);
        setContentView(contentView);
    }

    public void setOnConfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so a null listener still closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }


}

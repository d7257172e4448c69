/*
 * Shows a one-button welcome dialog whose first text line is the message passed to the
 * constructor; the confirm button closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

public class WelcomeDialog extends Dialog {
    public View rootView;
    public TextView commentView;
    public TextView commentView2;
    public TextView confirmButton;
    public String message;

    public WelcomeDialog(Context context, String message) {
        super(context, R.style.Theme_CustomDialog);
        // The message must be stored before initViews, which reads it to fill commentView.
        this.message = message;
        initViews();
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.dialog_hint_welcom, null);
        confirmButton = rootView.findViewById(R.id.confirm);
        commentView = rootView.findViewById(R.id.comment);
        commentView2 = rootView.findViewById(R.id.comment2);

        commentView.setText(message);
        // Letter spacing is measured in ems, so 0.1 adds a tenth of the text size between
        // characters.
        commentView2.setLetterSpacing(0.1f);
        setContentView(rootView);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

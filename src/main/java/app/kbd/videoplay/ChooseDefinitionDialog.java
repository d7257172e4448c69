/*
 * Bottom-sheet picker for one of two definitions, reported to the subclass's onDefinitionSelected
 * as 1 or 2. The constructor builds everything: it styles the window, inflates the layout, binds
 * both radio buttons and a cancel text, then wires the click listeners, so the dialog is ready
 * before showWithDefinition is called. showWithDefinition checks the current choice and shows the
 * sheet. Picking an option reports it at once and closes the sheet 200 ms later, while cancel
 * closes it without a callback.
 */
package app.kbd.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

public abstract class ChooseDefinitionDialog extends Dialog {

    //清晰度选择对话框

    public ChooseDefinitionDialog(Context context) {
        super(context, R.style.MaterialDialogSheet);
        setCancelable(true);
        // Immersive flags go on the decor view while the sheet is up, hiding the status and
        // navigation bars.
        setImmersiveMode();

        // Full width and a fixed height of 187 dp, passed through DisplayUtil.dpToPx, anchored to
        // the bottom edge by the gravity set next.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(getContext(), 187)
        );
        getWindow().setGravity(Gravity.BOTTOM);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_definition2, null);

        setContentView(contentView);

        // Has to follow setContentView, because bindViews looks up cancelText through the dialog's
        // own findViewById, which only finds views once content is set.
        bindViews(contentView);

        hdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, and dismiss is posted on a Handler bound to the current
                // looper, so the newly checked button stays visible for 200 ms before the sheet
                // closes.
                onDefinitionSelected(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        sdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefinitionSelected(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    public TextView cancelText;

    public final void setImmersiveMode() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }


    public View contentView;
    public RadioButton hdOption, sdOption;

    public final void bindViews(View v) {
        RadioGroup rg = v.findViewById(R.id.rg);
        hdOption = v.findViewById(R.id.rb_gq);
        sdOption = v.findViewById(R.id.rb_bq);

        cancelText = findViewById(R.id.tv_cancel);
    }

    /**
     * Only 1 and 2 change the checks; any other value leaves the buttons as they were and still
     * shows the dialog.
     */
    public void showWithDefinition(int definition) {
        if (definition == 1) {
            hdOption.setChecked(true);
            sdOption.setChecked(false);
        } else if (definition == 2) {
            hdOption.setChecked(false);
            sdOption.setChecked(true);
        }
        super.show();
    }


    /**
     * Gets 1 from the button bound to rb_gq and 2 from rb_bq, on the UI thread, before the delayed
     * dismiss.
     */
    public abstract void onDefinitionSelected(int i);

}

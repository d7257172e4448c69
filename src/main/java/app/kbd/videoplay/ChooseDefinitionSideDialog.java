/*
 * Right-edge side panel offering the same two-choice definition picker as the bottom sheet. The
 * constructor sizes a 240 dp wide, full-height window, inflates a different layout drawn at 90%
 * opacity, binds the two options and wires their listeners. A click passes 1 or 2 to
 * onDefinitionSelected and dismisses the panel 200 ms later. No cancel control is bound, so
 * otherwise the panel closes by being cancelled, which setCancelable(true) allows.
 */
package app.kbd.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

public abstract class ChooseDefinitionSideDialog extends Dialog {
    public ChooseDefinitionSideDialog(Context context) {
        super(context, R.style.MaterialDialogSheet_Right);
        setCancelable(true);
        // Assigning to flags replaces every existing window flag with FLAG_FULLSCREEN alone
        // instead of adding it to them.
        getWindow().getAttributes().flags =
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setLayout(
                DisplayUtil.dpToPx(getContext(), 240),
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        getWindow().setGravity(Gravity.RIGHT);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_definition, null);
        // An alpha below 1 lets whatever is behind the panel show through its content.
        contentView.setAlpha(0.9f);
        setContentView(contentView);

        bindViews(contentView);

        hdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the choice first, then posts dismiss 200 ms later so the checked state
                // is briefly visible.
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

    }

    public View contentView;
    public RadioButton hdOption, sdOption;

    /**
     * Both ids must exist in dialog_choose_definition, because the constructor calls
     * setOnClickListener on each field right after this returns.
     */
    public final void bindViews(View v) {
        RadioGroup rg = v.findViewById(R.id.rg);
        hdOption = v.findViewById(R.id.rb_gq);
        sdOption = v.findViewById(R.id.rb_bq);
    }

    /**
     * Same rule as the bottom sheet: values other than 1 or 2 leave the checks unchanged, and the
     * panel is shown either way.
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


    public abstract void onDefinitionSelected(int i);

}

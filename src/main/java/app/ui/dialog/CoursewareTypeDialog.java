package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galbevio.kbdao.tiku.R;

/**
 * Choice of courseware: 1 = this chapter's files, 2 = join the membership. A choice closes the
 * dialog and is passed to onOptionSelected.
 */
public abstract class CoursewareTypeDialog extends Dialog {

    public CoursewareTypeDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        setContentView(R.layout.dialog_courseware_type);
        findViewById(R.id.rl_1).setOnClickListener(v -> choose(1));
        findViewById(R.id.rl_2).setOnClickListener(v -> choose(2));
    }

    public final void choose(int option) {
        dismiss();
        onOptionSelected(option);
    }

    public abstract void onOptionSelected(int option);
}

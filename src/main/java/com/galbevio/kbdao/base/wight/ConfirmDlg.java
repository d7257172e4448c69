/*
 * Plain Dialog with two public TextView fields that ConfirmDlg_ViewBinding fills; showing the
 * dialog and handling clicks is left to callers or subclasses.
 */
package com.galbevio.kbdao.base.wight;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.galbevio.kbdao.tiku.R;

public class ConfirmDlg extends Dialog {
    @BindView(R.id.help_text)
    public TextView help_text;
    @BindView(R.id.bt_confirm)
    public TextView bt_confirm;

    protected ConfirmDlg(Context context) {
        super(context);
    }
}

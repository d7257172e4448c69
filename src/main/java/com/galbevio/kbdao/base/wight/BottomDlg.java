/*
 * AlertDialog that only holds public view fields and has no behaviour of its own.
 * BottomDlg_ViewBinding fills the fields from a view tree, and they stay null until that binding
 * runs.
 */
package com.galbevio.kbdao.base.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galbevio.kbdao.tiku.R;

public class BottomDlg extends AlertDialog {
    @BindView(R.id.confirm_text)
    public TextView confirm_text;
    @BindView(R.id.login_dlg)
    public RelativeLayout login_dlg;
    @BindView(R.id.dialog_content)
    public TextView dialog_content;
    @BindView(R.id.cancel_text)
    public TextView cancel_text;
    @BindView(R.id.line)
    public TextView line;
    @BindView(R.id.re_content)
    public RelativeLayout re_content;

    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected BottomDlg(Context context) {
        super(context);
    }
}

/*
 * Dialog with public fields for a title, an info tip, cancel and ok buttons, and three plain
 * views, all filled by PermissionDlg_ViewBinding. Field names differ from their ids; for example,
 * tv_cancle binds btn_cancel.
 */
package com.galbevio.kbdao.base.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galbevio.kbdao.tiku.R;

public class PermissionDlg extends Dialog {
    @BindView(R.id.btn_cancel)
    public TextView tv_cancle;
    @BindView(R.id.btn_ok)
    public TextView tv_ok;
    @BindView(R.id.tx_title)
    public TextView tv_title1;
    @BindView(R.id.tx_info_tip)
    public TextView tx_info_tip;
    @BindView(R.id.v_1)
    public View v1;
    @BindView(R.id.v_2)
    public View v2;
    @BindView(R.id.v_3)
    public View v3;

    protected PermissionDlg(Context context) {
        super(context);
    }
}

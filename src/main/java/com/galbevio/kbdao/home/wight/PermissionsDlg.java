/*
 * Abstract AlertDialog base: subclasses implement onClick, which PermissionsDlg_ViewBinding calls
 * when the ll_dlg view is clicked.
 */
package com.galbevio.kbdao.home.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.galbevio.kbdao.tiku.R;

public abstract class PermissionsDlg extends AlertDialog {
    @OnClick({R.id.ll_dlg})
    public abstract void onClick(View view);

    protected PermissionsDlg(Context context) {
        super(context);
    }
}

/*
 * Abstract login dialog whose subclasses implement onClick. LoginViewDlg_ViewBinding routes clicks
 * from seven view ids to onClick and stores four of those views in the public fields.
 */
package com.galbevio.kbdao.base.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbevio.kbdao.tiku.R;

public abstract class LoginViewDlg extends Dialog {
    @BindView(R.id.login_close)
    public TextView login_close;
    @BindView(R.id.one_key_login)
    public TextView one_key_login;
    @BindView(R.id.img_agree)
    public ImageView img_agree;
    @BindView(R.id.go_other_mobile)
    public TextView go_other_mobile;

    protected LoginViewDlg(Context context) {
        super(context);
    }

    /**
     * Only the first four ids have fields; onClick has to tell all seven sources apart by
     * v.getId().
     */
    @OnClick({R.id.login_close, R.id.one_key_login, R.id.go_other_mobile, R.id.img_agree, R.id.login_dlg, R.id.ysxy, R.id.yhzc})
    public  abstract void onClick(View v);
}

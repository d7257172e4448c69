/*
 * Abstract dialog exposing two option labels as fields; subclasses implement onClick for taps on
 * both options, on the ll_dlg area and on cancel, telling them apart by view id.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbevio.kbdao.tiku.R;

public abstract class DefinitionDlg extends AlertDialog {
    @BindView(R.id.tv_gaoqing)
    public TextView tv_gaoqing;
    @BindView(R.id.tv_biaoqing)
    public TextView tv_biaoqing;

    @OnClick({R.id.tv_gaoqing,R.id.tv_biaoqing, R.id.ll_dlg, R.id.cancel})
    public abstract void onClick(View view);

    protected DefinitionDlg(Context context) {
        super(context);
    }
}

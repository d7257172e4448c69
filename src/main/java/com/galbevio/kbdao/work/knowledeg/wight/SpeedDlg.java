/*
 * Abstract dialog holding six playback-speed labels as fields; subclasses implement onClick, which
 * receives taps on the six labels, on the ll_dlg area and on cancel, and must tell them apart by
 * view id.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbevio.kbdao.tiku.R;

public abstract class SpeedDlg extends AlertDialog  {
    @BindView(R.id.tv_dl_2speed)
    public TextView tv_dl_2speed;
    @BindView(R.id.tv_dl_175speed)
    public TextView tv_dl_175speed;
    @BindView(R.id.tv_dl_15speed)
    public TextView tv_dl_15speed;
    @BindView(R.id.tv_dl_125speed)
    public TextView tv_dl_125speed;
    @BindView(R.id.tv_dl_1speed)
    public TextView tv_dl_1speed;
    @BindView(R.id.tv_dl_05speed)
    public TextView tv_dl_05speed;

    /**
     * One abstract handler covers all eight ids, including the two that have no field.
     */
    @OnClick({R.id.tv_dl_2speed,R.id.tv_dl_175speed,R.id.tv_dl_15speed,R.id.tv_dl_125speed,R.id.tv_dl_1speed,R.id.tv_dl_05speed, R.id.ll_dlg, R.id.cancel})
    public abstract void onClick(View view);

    protected SpeedDlg(Context context) {
        super(context);
    }
}

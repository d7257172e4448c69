/*
 * A right-side settings sheet for video playback holds a checkbox and a switch. Their initial
 * states come from the constructor, and their changes go to subclass callbacks: the checkbox to
 * onCheckedChanged2, the switch to onSwitchChanged.
 */
package app.kbd.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.init.DisplayUtil;

import com.galbevio.kbdao.tiku.R;
import com.sd.lib.switchbutton.FSwitchButton;
import com.sd.lib.switchbutton.SwitchButton;

//视频播放的设置弹出框
public abstract class VideoSettingDialog extends Dialog {
    public CheckBox checkBox;
    public FSwitchButton switchButton;
    public View contentView;

    public VideoSettingDialog(Context context, final boolean isCollect, final boolean
            continuous) {
        super(context, R.style.MaterialDialogSheet_Right);
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The window is 240 dp wide and full height, anchored to the right edge; the assignment
        // above replaces the whole flag set with FLAG_FULLSCREEN.
        getWindow().setLayout(DisplayUtil.dpToPx(getContext(), 240), WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.RIGHT);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_setting, null);
        contentView.setAlpha(0.9f);
        setContentView(contentView);
        bindViews(contentView);
        // Both initial states are set before their listeners are attached, so opening the dialog
        // fires neither callback.
        checkBox.setChecked(isCollect);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChanged2(buttonView, isChecked);
            }
        });
        switchButton.setChecked(continuous, false, false);
        switchButton.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchButton switchButton) {
                onSwitchChanged(isChecked);

            }
        });

    }

    public final void bindViews(View contentView2) {
        // Looked up through the dialog, which works only because setContentView ran first; the
        // passed view is not used.
        checkBox = findViewById(R.id.cb_collect);
        switchButton = findViewById(R.id.fb_lianxu);
    }

    public abstract void onSwitchChanged(boolean isChecked);

    public abstract void onCheckedChanged2(CompoundButton buttonView, boolean isChecked);

    @Override
    public void show() {

        super.show();

    }


}

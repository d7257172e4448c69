// Stand-in for zj565061763's switchbutton (com.sd.lib.switchbutton): the SwitchButton interface.
package com.sd.lib.switchbutton;

public interface SwitchButton {
    /** Returns whether the state changed; the callback is told only when notifyCallback is true. */
    boolean setChecked(boolean checked, boolean anim, boolean notifyCallback);

    void setOnCheckedChangeCallback(OnCheckedChangeCallback callback);

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean checked, SwitchButton switchButton);
    }
}

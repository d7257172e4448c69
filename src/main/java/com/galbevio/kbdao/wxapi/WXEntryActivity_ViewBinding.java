/*
 * Binds the three views of WXEntryActivity by looking up each id in source and casting it to the
 * field's type. findRequiredViewAsType throws when a view is missing, so the layout must contain
 * all three ids.
 */
package com.galbevio.kbdao.wxapi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.galbevio.kbdao.tiku.R;

public class WXEntryActivity_ViewBinding implements Unbinder {

    @UiThread
    public WXEntryActivity_ViewBinding(WXEntryActivity target, View source) {
        target.img_agree = Utils.findRequiredViewAsType(source, R.id.img_agree, "field 'img_agree'", ImageView.class);
        target.login_text = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login_text'", TextView.class);
        target.yy = Utils.findRequiredViewAsType(source, R.id.yy, "field 'yy'", EditText.class);
    }

    @Override
    public void unbind() {
    }
}

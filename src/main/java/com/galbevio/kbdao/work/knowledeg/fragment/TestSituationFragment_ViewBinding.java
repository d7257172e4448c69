/*
 * Connects a TestSituationFragment to its inflated layout. The constructor looks up three views by
 * ID and stores them in the fragment's public fields, and unbind sets them back to null. A missing
 * view or a wrong type makes the lookup throw, naming the field from the quoted description.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class TestSituationFragment_ViewBinding implements Unbinder {
    private TestSituationFragment target;

    @UiThread
    public TestSituationFragment_ViewBinding(TestSituationFragment target, View source) {
        this.target = target;

        target.analysis = Utils.findRequiredViewAsType(source, R.id.analysis, "field 'analysis'", TextView.class);
        target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
        target.empty_img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestSituationFragment target = this.target;
        // Only one unbind is allowed per binding; a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.analysis = null;
        target.ll_web = null;
        target.empty_img = null;
    }
}

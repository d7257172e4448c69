/*
 * Connects a MotifFragment to its inflated layout. The constructor looks up five views by ID,
 * stores them in the fragment's public fields and sends clicks on start_test to the fragment's
 * onClick, and unbind undoes all of it. Each lookup throws if the view is missing or has the wrong
 * type, and the quoted description names the field in the message.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class MotifFragment_ViewBinding implements Unbinder {
    private MotifFragment target;

    /**
     * This is kept so unbind can detach the click listener after the fragment's fields are
     * cleared.
     */
    private View startTestView;

    @UiThread
    public MotifFragment_ViewBinding(final MotifFragment target, View source) {
        this.target = target;

        View view;
        target.howexam = Utils.findRequiredViewAsType(source, R.id.howexam, "field 'howexam'", WebView.class);
        view = Utils.findRequiredView(source, R.id.start_test, "field 'start_test' and method 'onClick'");
        target.start_test = Utils.castView(view, R.id.start_test, "field 'start_test'", TextView.class);
        startTestView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // opens the study screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
        target.bottom_fl = Utils.findRequiredViewAsType(source, R.id.bottom_fl, "field 'bottom_fl'", FrameLayout.class);
        target.empty_img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MotifFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.howexam = null;
        target.start_test = null;
        target.ll_web = null;
        target.bottom_fl = null;
        target.empty_img = null;

        // The listener is removed here because the fragment's start_test field is already null at
        // this point.
        startTestView.setOnClickListener(null);
        startTestView = null;
    }
}

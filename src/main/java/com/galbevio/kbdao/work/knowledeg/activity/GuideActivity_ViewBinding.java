/*
 * Wires GuideActivity to its inflated layout. The constructor looks up each required view by id
 * and assigns it to the activity's public fields. It also routes clicks on the back button to
 * GuideActivity.onClick.
 */
package com.galbevio.kbdao.work.knowledeg.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class GuideActivity_ViewBinding implements Unbinder {

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // description string names the field in that error.
        target.guideText = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guideText'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
        // The debouncing listener drops clicks that follow another too closely, so a quick double
        // tap calls closePage only once.
        Utils.findRequiredView(source, R.id.im_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Bindings are not released.
    }
}

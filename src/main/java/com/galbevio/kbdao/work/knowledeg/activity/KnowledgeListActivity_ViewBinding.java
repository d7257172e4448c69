/*
 * Binds KnowledgeListActivity's annotated fields to views in the given root and routes the back
 * arrow and tip-close button to its onClick. The constructor performs the whole binding in one
 * pass.
 */
package com.galbevio.kbdao.work.knowledeg.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

public class KnowledgeListActivity_ViewBinding implements Unbinder {
    @UiThread
    public KnowledgeListActivity_ViewBinding(final KnowledgeListActivity target, View source) {
        // findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout
        // without one of these ids fails here at bind time.
        target.tabLayout = Utils.findRequiredViewAsType(source,R.id.tabLayout,"field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rv_filter = Utils.findRequiredViewAsType(source,R.id.rv_filter,"field 'rv_filter'", RecyclerView.class);
        target.rela_sort = Utils.findRequiredViewAsType(source,R.id.rela_sort,"field 'rela_sort'", RelativeLayout.class);
        target.ll_filter_tips = Utils.findRequiredViewAsType(source,R.id.ll_filter_tips,"field 'll_filter_tips'", LinearLayout.class);
        target.filter_tips = Utils.findRequiredViewAsType(source,R.id.filter_tips,"field 'filter_tips'", TextView.class);
        target.mMsvKnowledgePoints = Utils.findRequiredViewAsType(source, R.id.msv_knowledge, "field 'mMsvKnowledgePoints'", MultiStateView.class);

        // DebouncingOnClickListener drops a further click that arrives before its pending
        // re-enable has run, so a double tap on back calls finish only once.
        Utils.findRequiredView(source, R.id.im_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Shares onClick with the back arrow; onClick tells the two apart by view id.
        Utils.findRequiredView(source, R.id.filter_tips_close, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}

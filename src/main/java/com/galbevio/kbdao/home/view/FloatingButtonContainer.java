/*
 * Frame layout that inflates the float_feedback layout into itself and makes its go_feedback child
 * open OpinionActivity on tap. It declares only the (Context, AttributeSet) constructor, so it is
 * built by layout inflation.
 */
package com.galbevio.kbdao.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galbevio.kbdao.mine.opinion.OpinionActivity;
import com.galbevio.kbdao.tiku.R;

/**
 * 悬浮在首页上的按钮
 */

public class FloatingButtonContainer extends FrameLayout {
    public Context context;

    public FloatingButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.float_feedback, this, true);
        // This lookup depends on the inflate call above having already attached the children to
        // this view.
        FrameLayout go_feedback = findViewById(R.id.go_feedback);
        go_feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OpinionActivity.class);
                context.startActivity(intent);
            }
        });
    }
}

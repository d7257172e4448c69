package com.galbevio.kbdao.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

/**
 * Card whose title and content views are given in the layout; the content (tv_content1) is set
 * from code.
 */
public class ItemInfo5 extends FrameLayout {
    public ItemInfo5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTvContent1(String content) {
        ((TextView) findViewById(R.id.tv_content1)).setText(content);
    }
}

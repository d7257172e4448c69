/*
 * Inflates toolbar_one into itself and exposes its back icon and title, taking the title text from
 * android:text in the XML.
 */
package com.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

/**
 * Top bar with a back button and a centred title; the title may come from android:text.
 */
public class ToolbarOne extends RelativeLayout {
    public ImageView ivBack;
    public TextView tvTitle;

    public ToolbarOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.toolbar_one, this);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        // Reads only android:text; when it is absent the title is set to null and shows nothing.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvTitle.setText(array.getText(0));
        // Returns the array for reuse; it must not be read after this.
        array.recycle();
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}

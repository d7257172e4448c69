/*
 * RelativeLayout with no added behaviour, giving the drag bar its own type in layouts.
 */
package com.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 材料区与答题区之间的拖动条，拖动由使用方设置的 OnTouchListener 处理
 */
public class DragHelperView extends RelativeLayout {

    public DragHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Video view that takes its measured size from the parent's measure specs instead of the size
 * VideoView derives from the video.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 实现视频自适应大小
 */
public class CusVideoView extends VideoView {
    public CusVideoView(Context context) {
        super(context);
    }

    public CusVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super.onMeasure still runs first so VideoView does its own measuring; its result is then
     * overwritten below.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调整大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 根据测量规格和当前宽高计算View的实际大小
        int width = getDefaultSize(getWidth(), widthMeasureSpec);
        int height = getDefaultSize(getHeight(), heightMeasureSpec);

        // getDefaultSize returns the spec size under EXACTLY or AT_MOST and falls back to the
        // current width or height only under UNSPECIFIED, which is 0 before the first layout.
        setMeasuredDimension(width, height);
    }
}

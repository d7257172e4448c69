/*
 * Draws a grey upper half-ring as a track and, over it, a main-colour arc whose sweep is progress
 * percent of 180 degrees.
 */
package com.galbevio.kbdao.question.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

/**
 * 半圆形进度条（试卷报告的得分率）
 */
public class SemicircleProgressBar extends View {
    /**
     * Both paints share stroke width and round cap; progressPaint copies trackPaint and changes
     * only the colour.
     */
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arc = new RectF();
    /* 0..100 */
    public double progress;

    public SemicircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DisplayUtil.dpToPx(context, 10);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(context.getColor(R.color.bg_grey));
        // Must follow the trackPaint setup, because set copies the paint's current state.
        progressPaint.set(trackPaint);
        progressPaint.setColor(context.getColor(R.color.main_color));
    }

    public void setProgress(double progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // The radius fits both half the width and the full height, less half the stroke so the
        // rounded edge stays inside the view.
        float radius = Math.min(getWidth() / 2f, getHeight()) - half;
        float cx = getWidth() / 2f;
        // Bounds of the full circle, shifted down by half the stroke; only its upper half is
        // drawn.
        arc.set(cx - radius, half, cx + radius, half + 2 * radius);
        canvas.drawArc(arc, 180, 180, false, trackPaint);
        // Angle 180 is the left end, sweeping clockwise over the top: progress 50 sweeps 90
        // degrees, reaching the top centre.
        canvas.drawArc(arc, 180, (float) (180 * progress / 100), false, progressPaint);
    }
}

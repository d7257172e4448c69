/*
 * Draws a 270-degree arc and turns it 10 degrees every frame by asking for another draw while
 * shown, so it spins without an animator.
 */
package com.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galbevio.kbdao.tiku.R;

/**
 * Spinner: an arc in the main colour that turns while the view is shown.
 */
public class CircularProgress extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public float startAngle;

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 3 dp converted to pixels with the display density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(context.getColor(R.color.main_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by a full stroke width on each side so the stroke stays inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, 270, false, paint);
        // Wraps into 0..360: 355 becomes 5.
        startAngle = (startAngle + 10) % 360;
        // Frames stop while hidden; the next draw after the view shows again restarts the spin.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}

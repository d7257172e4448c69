/*
 * Draws a shadowed background: a shadow pass and a fill pass of the same rounded rectangle or
 * circle, inset from the drawable bounds so the blurred shadow stays inside them. ShadowBuilder
 * collects the shape, fill colors, corner radius, shadow color, radius and offsets, with defaults,
 * and build() hands them to the constructor, which bakes the shadow into shadowPaint. apply()
 * builds one with a single fill color, switches the view to a software layer and sets it as the
 * background. setBounds must run before draw, because draw reads the inset rectangle it creates.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ShadowDrawable extends Drawable {

    /**
     * One entry gives a solid fill; two or more give a left-to-right gradient; null leaves
     * fillPaint's color as it is.
     */
    public int[] colors;
    public int cornerRadius;
    public int shadowRadius;
    public int offsetX;
    public int offsetY;

    public Paint shadowPaint;
    public Paint fillPaint;

    public RectF bounds;
    /**
     * ShadowBuilder.SHAPE_ROUND draws rounded rectangles; any other value draws a circle.
     */
    public int shape;

    /**
     * rudis is the corner radius, color the shadow color and radius the shadow blur radius.
     */
    public ShadowDrawable(int shape, int[] colors,int rudis, int color, int radius, int offsetX, int offsetY){

        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = rudis;
        this.shadowRadius = radius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // 创建阴影的画笔
        shadowPaint = new Paint();
        // The paint itself is transparent, so this pass shows only its shadow layer.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(radius, offsetX, offsetY, color);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        // 创建填充颜色的画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    public static void apply(View v, int color, int corner, int shadowColor, int shadowRadius, int offsetH, int offsetV){
        ShadowDrawable shadowDrawable = new ShadowBuilder().setColor2(color).setCornerRadius(corner).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(offsetH).setOffsetY(offsetV).build();

        // Shadow layers on shapes need software rendering on older hardware-accelerated devices,
        // hence the software layer.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, shadowDrawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if(colors != null){
            if(colors.length == 1){
                fillPaint.setColor(colors[0]);
            }else{
                // The gradient is rebuilt on every draw from the current bounds; both y values are
                // equal, so colors change only along x.
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }

        if(this.shape == ShadowBuilder.SHAPE_ROUND){
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }else {
            // Radius is half the shorter side: 100x60 bounds give a circle of radius 30 at their
            // center.
            canvas.drawCircle(this.bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, shadowPaint);
            canvas.drawCircle(this.bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, fillPaint);
        }
    }

    @Override
    public void setAlpha(int i) {
        shadowPaint.setAlpha(i);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Shrinks by shadowRadius and shifts against the offset so the shadow lands inside the
        // bounds; (0,0,200,100) with radius 18 and offset (0,6) gives (18,12,182,76).
        bounds = new RectF(left + shadowRadius - offsetX,
                top + shadowRadius - offsetY, right - shadowRadius - offsetX,
                bottom - shadowRadius - offsetY);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports translucent because the shadow and rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public static class ShadowBuilder{
        public int shape;
        public int[] colors;
        public int cornerRadius;
        public int shadowColor;
        public int shadowRadius;
        public int offsetX;
        public int offsetY;

        /**
         * The only shape constant here; the builder starts with it.
         */
        public static final int SHAPE_ROUND = 1;

        public ShadowBuilder(){
            shape = SHAPE_ROUND;
            // Default is a single transparent fill; setColor2 overwrites only slot 0, so the fill
            // stays solid.
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;
            cornerRadius = 12;
            shadowColor = Color.parseColor("#4d000000");
            shadowRadius = 18;
            offsetX = 0;
            offsetY = 0;
        }

        public ShadowBuilder setColor2(int color) {
            // build() passes this array itself to the drawable, so a later setColor2 on the same
            // builder also changes drawables it already built.
            this.colors[0] = color;
            return this;
        }

        public ShadowBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ShadowBuilder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public ShadowBuilder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public ShadowBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public ShadowBuilder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public ShadowDrawable build(){
            return new ShadowDrawable(shape, colors,cornerRadius, shadowColor, shadowRadius, offsetX, offsetY);
        }
    }
}

/*
 * Custom view that draws two progress arcs around a shared center plus up to four lines of text.
 * Construction reads the styled attributes, builds the paints, then starts an animation toward
 * each initial value. Each animation frame stores a 0 to 1 fraction in animatedValue or
 * animatedValue2, rescales value or value2 from it, and invalidates. onSizeChanged derives the
 * center, radius, arc bounds, text baselines and the first arc's shader, so nothing is placed
 * correctly before the first size pass. onDraw paints the texts and then the arcs, with the second
 * arc over the first.
 */
package com.galbevio.kbdao.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.galbevio.kbdao.tiku.R;

public  class StudyCircleView  extends View {

    // 圈圈一
    public float startAngle, sweepAngle;
    public Paint progressPaint;
    public float strokeWidth;
    public RectF arcBounds;
    public ValueAnimator animator;
    /**
     * Fraction of maxValue currently shown, which drawArcs multiplies by sweepAngle; setValue
     * clamps it only from above.
     */
    public float animatedValue;
    public float maxValue;
    public int solidColor;

    // 圈圈二
    public float startAngle2, sweepAngle2;
    public Paint progressPaint2;
    public float strokeWidth2;
    public RectF arcBounds2;
    public ValueAnimator animator2;
    public float animatedValue2;
    public float maxValue2;
    public int secondaryColor;


    public Context context;
    public Point center;
    public float radius;
    /**
     * Default measured size, 150 dp converted to pixels in init, used when the parent does not fix
     * the size.
     */
    public int size;
    public boolean antiAlias;

    public TextPaint hintPaint,hint2Paint,hint3Paint,unitPaint,boldPaint;
    public CharSequence hint,hint2,hint3,unit;
    public float hintSize,hint2Size,hint3Size,unitSize;
    public int hintColor,hint2Color,hint3Color,unitColor;
    /**
     * Baselines set in onSizeChanged: hintY sits radius times offsetRatio above the center, hint2Y
     * at the center, and unitY and hint3Y the same distance below, each moved down by
     * getTextHalfHeight so the text centers on that point. With radius 140 and ratio 0.33 the top
     * text sits 46.2 px above the center. All four stay zero until the first size pass.
     */
    public float hintY,hint2Y,hint3Y,unitY;

    public float thickness;

    public int precision;
    public long animTime,animTime2;

    public float offsetRatio;
    public int gradientStartColor;
    public int gradientEndColor;

    /**
     * Follows the animation: each frame rewrites it as the fraction times maxValue, so
     * mid-animation getValue returns an intermediate value, not the last target.
     */
    public float value;
    public float value2;

    public int boldTextColor;
    public float boldTextSize;

    public CharSequence getHint() {
        return hint;
    }

    /**
     * Stores the text only; it appears on the next redraw.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public CharSequence getHint2() {
        return hint2;
    }

    public void setHint2(CharSequence hint2) {
        this.hint2 = hint2;
    }

    public CharSequence getHint3() {
        return hint3;
    }

    public void setHint3(CharSequence hint3) {
        this.hint3 = hint3;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Changes only the scale; the shown fraction stays until the next setValue call or animation
     * frame recomputes value.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        precisionFormat(precision);
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public float getValue() {
        return value;
    }

    public float getValue2() {
        return value2;
    }

    public float extraSize2 = 40;
    // 为 true 时第一个圈使用渐变色
    public boolean useGradient2 = true;

    /**
     * The only constructor takes an AttributeSet, so the view is built from a layout and all
     * settings come from its attributes.
     */
    public StudyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Rounds half away from zero: at density 2.625, 150 dp gives 393.75 + 0.5, truncated to 394,
     * and -1 dp gives -2.625 - 0.5, truncated to -3.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Builds a printf pattern, for example precision 2 gives "%.2f".
     */
    public static String precisionFormat(int precision) {
        return "%." + precision + "f";
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
     * default: AT_MOST 1000 with default 300 gives 300.
     */
    public static int resolveSize(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                return Math.min(defaultSize, specSize);
            default:
                return defaultSize;
        }
    }

    /**
     * Attributes must be read before initPaints, which copies their sizes and colors into the
     * paints, and before the setValue calls, which divide by the maxValue just read.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        size = dpToPx(context, 150);
        center = new Point();

        animator = new ValueAnimator();
        animator2 = new ValueAnimator();

        arcBounds2 = new RectF();
        arcBounds = new RectF();

        readAttributes(attrs);
        initPaints();
        setValue(value);
        setValue2(value2);
    }

    /**
     * Reads every setting by index from the CircleProgressBar styleable, falling back to the
     * default given beside each read when the attribute is absent.
     */
    public final void readAttributes(AttributeSet attrs) {

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        antiAlias = attributes.getBoolean(2, true);


        hint = attributes.getString(13);
        hintColor = attributes.getColor(20, Color.BLACK);
        hintSize = attributes.getDimension(21, 15);

        hint2 = attributes.getString(14);
        hint2Color = attributes.getColor(15, Color.BLACK);
        hint2Size = attributes.getDimension(16, 15);

        hint3 = attributes.getString(17);
        hint3Color = attributes.getColor(18, Color.BLACK);
        hint3Size = attributes.getDimension(19, 15);


        value = attributes.getFloat(34, 0);
        maxValue = attributes.getFloat(23, 100);

        // 圈圈二的信息
        value2 = attributes.getFloat(35, 0);
        maxValue2 = attributes.getFloat(24, 100);


        precision = attributes.getInt(25, 0);

        precisionFormat(precision);
        boldTextColor = attributes.getColor(38, Color.BLACK);
        boldTextSize = attributes.getDimension(39, 15);

        // 中间大的粗体
        boldTextColor = attributes.getColor(38, Color.BLACK);
        boldTextSize = attributes.getDimension(39, 15);

        // 底部小的字体
        unit = attributes.getString(31);
        unitColor = attributes.getColor(32, Color.BLACK);
        unitSize = attributes.getDimension(33, 30);

        // 第一个圈
        strokeWidth =  attributes.getDimension(5, 15);
        // The default start of 270 rotates the arc's zero angle from 3 o'clock to 12 o'clock, and
        // the default sweep of 360 makes a full value draw a complete ring.
        startAngle = attributes.getFloat(26, 270);
        sweepAngle = attributes.getFloat(28, 360);

        // 第二个圈
        strokeWidth2 = attributes.getDimension(6, 15);
        startAngle2 = attributes.getFloat(27, 270);
        sweepAngle2 = attributes.getFloat(29, 360);

        // 第一个圈和第二个圈颜色
        solidColor = attributes.getColor(3, Color.RED);
        secondaryColor = attributes.getColor(4, Color.RED);

        thickness= attributes.getDimension(8,15);
        offsetRatio = attributes.getFloat(30, 0.33f);

        animTime = attributes.getInt(0, 1000);
        animTime2 = attributes.getInt(1, 1000);

        extraSize2 = attributes.getDimension(10, extraSize2);

        gradientEndColor = attributes.getColor(12, Color.BLUE);
        gradientStartColor = attributes.getColor(11, Color.BLUE);

        // The TypedArray is returned to its pool here, so every read must come before this call.
        attributes.recycle();
    }

    /**
     * hint3Paint and unitPaint keep the default left alignment because drawTexts places them side
     * by side from a computed left edge, while the other text paints center on x. Every paint
     * takes the antiAlias setting, and the arc paints use round caps, so each arc end reaches half
     * a stroke width past its angle.
     */
    public final void initPaints() {
        // hintPaint
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        // hint2Paint
        hint2Paint = new TextPaint();
        hint2Paint.setAntiAlias(antiAlias);
        hint2Paint.setTextSize(hint2Size);
        hint2Paint.setColor(hint2Color);
        hint2Paint.setTextAlign(Paint.Align.CENTER);

        // hint3Paint
        hint3Paint = new TextPaint();
        hint3Paint.setAntiAlias(antiAlias);
        hint3Paint.setTextSize(hint3Size);
        hint3Paint.setColor(hint3Color);

        // boldPaint
        boldPaint = new TextPaint();
        boldPaint.setAntiAlias(antiAlias);
        boldPaint.setTextSize(boldTextSize);
        boldPaint.setColor(boldTextColor);
        boldPaint.setTypeface(Typeface.DEFAULT_BOLD);
        boldPaint.setTextAlign(Paint.Align.CENTER);


        // unitPaint
        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);

        // 第一个圈的笔刷
        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 第二个圈的笔刷
        progressPaint2 = new Paint();
        progressPaint2.setAntiAlias(antiAlias);
        progressPaint2.setStyle(Paint.Style.STROKE);
        progressPaint2.setStrokeWidth(strokeWidth2);
        progressPaint2.setStrokeCap(Paint.Cap.ROUND);

        new Paint();
    }


    /**
     * Animates from the currently shown fraction to value / maxValue with zero duration, so the
     * first circle jumps in one frame. With maxValue 100, 150 is clamped to 1.0 and 40 becomes
     * 0.4. This is float division, so a maxValue of 0 yields NaN or infinity rather than an
     * exception.
     */
    public void setValue(float value) {

        if (value > maxValue) {
            value = maxValue;
        }
        animateValue(animatedValue, value / maxValue, 0);

    }


    // 圈圈二
    public void setValue2(float value) {

        if (value > maxValue2) {
            value = maxValue2;
        }
        animateValue2(animatedValue2, value / maxValue2, animTime2);
    }


    /**
     * Each call builds a new animator starting from oldValue, which callers pass as the fraction
     * on screen, so a new target continues from the displayed position rather than from zero.
     */
    public final void animateValue(float oldValue, float newValue, long duration) {

        animator = ValueAnimator.ofFloat(oldValue, newValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                animatedValue = (float)animation.getAnimatedValue();
                // 仪表盘1
                value = (animatedValue * maxValue);

                invalidate();


            }
        });
        animator.start();

    }


    /**
     * Mirrors animateValue for the second circle's fraction, value and maxValue2.
     */
    public final void animateValue2(float oldValue, float newValue, long duration) {

        animator2 = ValueAnimator.ofFloat(oldValue, newValue);
        animator2.setDuration(duration);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue2 = (float)animation.getAnimatedValue();
                value2 = (animatedValue2 * maxValue2);

                invalidate();
            }
        });
        animator2.start();

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTexts(canvas);

        drawArcs(canvas);

        decodeSmile(canvas);
    }

    public final void decodeSmile(Canvas canvas) {
        BitmapFactory.decodeResource(context.getResources(), R.drawable.home_smail);
    }

    /**
     * The canvas is rotated about the center by each start angle, and save/restore keeps the first
     * rotation from adding to the second. Each arc begins 2 degrees past the rotated origin and
     * sweeps the sweep angle times the fraction, so 360 times 0.5 gives 180 degrees.
     */
    public final void drawArcs(Canvas canvas) {
        //圈圈1线
        canvas.save();
        canvas.rotate(startAngle, center.x, center.y);
        float angle =  sweepAngle * animatedValue;
        canvas.drawArc(arcBounds,2,angle, false, progressPaint);
        canvas.restore();

        //圈圈2线
        canvas.save();
        canvas.rotate(startAngle2, center.x, center.y);
        float angle2 =  sweepAngle2 * animatedValue2;
        canvas.drawArc(arcBounds2,2,angle2, false, progressPaint2);
        canvas.restore();
    }


    public final void drawTexts(Canvas canvas) {
        if (hint != null) {
            canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
        }

        if (hint2 != null) {
            canvas.drawText(hint2.toString(), center.x, hint2Y, hint2Paint);
        }

        // The bottom line needs both unit and hint3; it joins them with a space before hint3 and
        // centers the pair by their total width. A view 300 wide with unit 40 px and hint3 60 px
        // gives startX 100 and puts hint3 at 140. Each piece sits 2 px above its own baseline.
        if (hint3 != null&&this.unit!=null) {

            String ext1= this.unit.toString();
            String ext2=" "+this.hint3.toString();

            float extHeight1 = unitPaint.measureText(ext1);
            float extHeight2 = hint3Paint.measureText(ext2);

            float startX=(getWidth()/2f- (extHeight1+extHeight2)/2f);
            getHeight();

            canvas.drawText(ext1, startX, unitY-2, unitPaint);
            canvas.drawText(ext2, startX+extHeight1, hint3Y-2, hint3Paint);
        }
    }

    /**
     * Half the gap between ascent and descent; adding it to a y centers the glyphs on that y.
     * Ascent -28 and descent 7 give (28 - 7) / 2 = 10.5.
     */
    public final float getTextHalfHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float offset = Math.abs(fontMetrics.ascent) - fontMetrics.descent;
        return offset / 2f;
    }

    /**
     * The result of super is replaced by setMeasuredDimension, so the view is 150 dp square unless
     * the parent imposes a size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = resolveSize(widthMeasureSpec, size);
        int height = resolveSize(heightMeasureSpec, size);

        setMeasuredDimension(width, height);
    }

    /**
     * Runs with the first nonzero size and on every resize, and recomputes all geometry from w and
     * h.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The larger of strokeWidth and thickness reserves room for the stroke. In the radius, the
        // cast applies to the stroke before doubling and the whole is integer division: 450 by 450
        // with no padding and stroke 15 gives min(420, 420) / 3 = 140.
        float strokeWidth = Math.max(this.strokeWidth,  this.thickness);
        int paddingX = this.getPaddingLeft() + this.getPaddingRight();
        int paddingY = this.getPaddingTop() + this.getPaddingBottom();

        // 圆的半径
        radius = (Math.min(w - paddingX - (int) strokeWidth * 2, h - paddingY - (int) strokeWidth * 2) / 3);


        // 圆的坐标和大小
        center.set(w / 2, h / 2);
        // The box reaches half a stroke beyond the radius, so center 225, radius 140 and stroke 15
        // give 77.5 to 372.5. arcBounds2 below gets the same box, so both arcs share one circle.
        arcBounds.left = center.x - radius - strokeWidth / 2;
        arcBounds.top = center.y - radius - strokeWidth / 2;
        arcBounds.right = center.x + radius + strokeWidth / 2;
        arcBounds.bottom = center.y + radius + strokeWidth / 2;

        // 中间大的粗体文字
        getTextHalfHeight(boldPaint);
        // 上文字
        hintY = center.y - radius * offsetRatio + getTextHalfHeight(hintPaint);
        // 中间文字
        hint2Y = center.y + getTextHalfHeight(hint2Paint);
        // 下文字
        unitY = center.y + radius * offsetRatio + getTextHalfHeight(hint3Paint);

        // 下文字
        hint3Y = center.y + radius * offsetRatio + getTextHalfHeight(unitPaint);

        // 第一个仪表盘的圆弧进度线
        if (useGradient2) {
            // The gradient runs diagonally across the whole view rather than just the arc, and
            // CLAMP holds the end colors outside that line. solidColor is used only when
            // useGradient2 is false.
            LinearGradient gradient = new LinearGradient(0, 0, w, h, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            progressPaint.setShader(gradient);
        } else {
            progressPaint.setColor(solidColor);
        }

        //第二个仪表盘的圆弧进度线
        arcBounds2.left = center.x - radius - strokeWidth / 2;
        arcBounds2.top = center.y - radius - strokeWidth / 2;
        arcBounds2.right = center.x + radius + strokeWidth / 2;
        arcBounds2.bottom = center.y + radius + strokeWidth / 2;
        // The second arc always uses the solid secondaryColor.
        progressPaint2.setColor(secondaryColor);

    }



}

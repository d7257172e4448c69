/*
 * Horizontal row of star images that shows a fractional score and lets the user change it by
 * tapping. The constructor reads size, spacing, score, step, star count, drawables and
 * clickability from XML attributes, adds one ImageView per star, and draws the score with setStar.
 * Each tap handler compares the tapped index with the current score and calls setStar again.
 * setStar updates rating, notifies the RatingListener and repaints every star with a full, empty
 * or one of three partial drawables.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbevio.kbdao.tiku.R;

import java.math.BigDecimal;

public class RatingBar extends LinearLayout {


    /**
     * 星星大小
     */
    public float starSize;
    /**
     * 间距
     */
    public float starSpacing;
    /**
     * 当前分数
     */
    public float rating;
    /**
     * 点击步长
     */
    public StepSize stepSize;
    /**
     * 星星总数
     */
    public int starTotal;
    /**
     * 空星星
     */
    public Drawable emptyDrawable;
    /**
     * 满星星
     */
    public Drawable fillDrawable;
    /**
     * 3.1高星星
     */
    public Drawable star3_1Drawable;
    /**
     * 2.3低星星
     */
    public Drawable star2_3Drawable;
    /**
     * 0.5半星星
     */
    public Drawable halfDrawable;
    /**
     * 是否可点击
     */
    public boolean clickable;
    /**
     * Receives every setStar call, as well as taps made while rating is disabled; it may be null.
     */
    public RatingListener ratingListener;


    public static boolean canRate(RatingBar bar)
    {
        return bar.clickable;
    }
    public static float getRatingValue(RatingBar bar)
    {
        return bar.rating;
    }

    public static StepSize getStepSize(RatingBar bar)
    {
        return bar.stepSize;
    }

    public static Drawable getHalfDrawable(RatingBar bar)
    {
        return bar.halfDrawable;
    }

    public static RatingListener getRatingListener(RatingBar bar)
    {
        return bar.ratingListener;
    }
    /**
     * Builds one star as a square of starSize pixels rounded to int, with a right margin of
     * starSpacing after every star, including the last, and the empty drawable as its first image.
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(Math.round(starSize), Math.round(starSize));
        lp.setMargins(0, 0, Math.round(starSpacing), 0);
        imageView.setLayoutParams(lp);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(emptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public Drawable getStar2_3Drawable() {
        return star2_3Drawable;
    }

    public Drawable getStar3_1Drawable() {
        return star3_1Drawable;
    }

    /**
     * Returns the current score with its fraction, not the number of stars.
     */
    public float getStarCount() {
        return this.rating;
    }


    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attributes are read by position in the RatingBar styleable array, so these indices must
        // match its order. Defaults are 20px size, 10px spacing, score 1, step value 1 (Full), 5
        // stars and clickable true; absent drawables stay null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starSize = ta.getDimension(7, 20f);
        starSpacing = ta.getDimension(8, 10f);
        rating = ta.getFloat(9, 1f);
        // A step value other than 0 or 1 makes fromStep throw IllegalArgumentException during
        // inflation.
        stepSize = StepSize.fromStep(ta.getInt(10, 1));
        starTotal = ta.getInteger(3, 5);
        emptyDrawable = ta.getDrawable(4);
        fillDrawable = ta.getDrawable(5);
       star3_1Drawable = ta.getDrawable(1);
        star2_3Drawable = ta.getDrawable(2);
        halfDrawable = ta.getDrawable(6);
        clickable = ta.getBoolean(0, true);
        ta.recycle();
        for (int i = 0; i < starTotal; i++) {
            ImageView imageView = getStarImageView();
            imageView.setImageDrawable(emptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RatingBar.canRate(RatingBar.this)) {
                        // tempValue becomes the index of the star holding the score's last filled
                        // or partial part: 2.5 gives 2, and a whole score such as 3.0 gives 3 - 1
                        // = 2.
                        int tempValue = (int) getRatingValue(RatingBar.this);
                        //是否为整数
                        BigDecimal one = new BigDecimal(Float.toString(RatingBar.this.getRatingValue(RatingBar.this)));
                        BigDecimal other = new BigDecimal(Integer.toString(tempValue));
                        Float subFloatValue = one.subtract(other).floatValue();
                        if (subFloatValue == 0) {
                            tempValue = (int) getRatingValue(RatingBar.this) - 1;
                        }

                        // Tapping past that star fills up to and including the tapped one: with a
                        // score of 2.5, tapping index 4 sets 5.
                        if (RatingBar.this.indexOfChild(v) > tempValue) {
                            RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 1);
                        } else if (RatingBar.this.indexOfChild(v) == tempValue) {
                            // Tapping the boundary star does nothing with Full steps. With Half
                            // steps it completes the star only when the star shows halfDrawable,
                            // e.g. 2.5 tapped on index 2 becomes 3.
                            if (RatingBar.getStepSize(RatingBar.this) == StepSize.Full) {
                                return;
                            }
                            // Comparing constant states treats drawables from the same source as
                            // equal; getCurrent takes the frame that a container drawable is
                            // showing.
                            if (imageView.getDrawable().getCurrent().getConstantState().equals(RatingBar.getHalfDrawable(RatingBar.this).getConstantState())) {
                                RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 1);
                            }
                        } else {
                            // Tapping an earlier star lowers the score to that star's whole
                            // number, e.g. tapping index 0 sets 1.
                            RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 1f);
                        }
                    } else {
                        // While clickable is false the score never changes; the tap is only
                        // reported through onDisabledClick.
                        if (RatingBar.getRatingListener((RatingBar) RatingBar.this) != null) {
                            ((RatingBar) RatingBar.this).ratingListener.onDisabledClick();
                        }
                    }
                }
            });
            addView(imageView);
        }
        // The first score is drawn only after all starTotal children exist, because setStar
        // fetches them by position.
        setStar(rating);
    }

    /**
     * Only the rating flag changes; super.setClickable is not called, so the layout's own
     * clickable state is untouched.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }


    public void setOnRatingChangeListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public void setStar(float rating) {
        // The listener hears the new value before the field and images change, on every call, even
        // when the value is unchanged.
        if (this.ratingListener != null) {
            this.ratingListener.onRatingChanged(rating);
        }
        this.rating = rating;
        // x is the count of fully drawn stars; the score is expected to stay between 0 and
        // starTotal, because children are fetched by index from it.
        int x = (int) rating;
        //是否为整数
        BigDecimal one = new BigDecimal(Float.toString(rating));
        BigDecimal other = new BigDecimal(Integer.toString(x));
        // y is the fraction and picks the partial image for the star at index x: 3.2 gives 0.2 and
        // star3_1 at index 3, 4.5 gives halfDrawable at index 4, and 2.7 gives star2_3 at index 2.
        Float y = one.subtract(other).floatValue();
        //整数内层
        for (int i = 0; i < x; i++) {
            // Every call repaints all stars: whole stars are filled and the rest emptied before
            // the partial image is applied.
            ImageView iv = (ImageView) RatingBar.this.getChildAt(i);
            iv.setImageDrawable(fillDrawable);
        }

        //空心
        for (int i = x; i < starTotal; i++) {
            ImageView iv = (ImageView) RatingBar.this.getChildAt(i);
            iv.setImageDrawable(emptyDrawable);
        }
        //0-0.3之间 3.1
        if (y > 0 && y <= 0.3) {
            ((ImageView) RatingBar.this.getChildAt(x)).setImageDrawable(star3_1Drawable);
        }
        //0.3-0.5之间 0.5
        else if (y > 0.3d && y <= 0.5d) {
            ((ImageView) RatingBar.this.getChildAt(x)).setImageDrawable(halfDrawable);
        }
        //0.5-1之间 2.3
        else if (y > 0.5d && y <= 0.999d) {
            ((ImageView) RatingBar.this.getChildAt(x)).setImageDrawable(star2_3Drawable);
        }
    }

    /**
     * These drawable setters only store the value; stars already shown change on the next setStar.
     */
    public void setStarEmptyDrawable(Drawable starDrawable) {
        emptyDrawable = starDrawable;
    }

    public void setStarFillDrawable(Drawable starDrawable) {
        fillDrawable = starDrawable;
    }

    /**
     * Read only by getStarImageView, which runs in the constructor, so stars already created keep
     * their size.
     */
    public void setStarImageSize(float starImageSize) {
        starSize = starImageSize;
    }

    public void setStarHalfDrawable(Drawable starDrawable) {
        halfDrawable = starDrawable;
    }

    public void setStar3_1Drawable(Drawable starDrawable) {
        star3_1Drawable = starDrawable;
    }

    public void setStar2_3Drawable(Drawable starDrawable) {
        star2_3Drawable = starDrawable;
    }

    /**
     * Affects later taps only; the current score is not rounded.
     */
    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    /**
     * 分数变化及不可点击时点击星星的回调
     */
    public interface RatingListener {
        void onRatingChanged(float rating);

        void onDisabledClick();
    }

    /**
     * Half maps from step value 0 and Full from 1; only Full is checked, to ignore taps on the
     * boundary star.
     */
    public enum StepSize {
        Half(0),
        Full(1);

        public int step;

        /**
         * Searches both constants; any other value throws IllegalArgumentException.
         */
        public static StepSize fromStep(int step) {
            for (StepSize stepSize : values()) {
                if (stepSize.step == step) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }

        StepSize(int step) {
            this.step = step;
        }
    }

}

/*
 * Builds one row view with an optional icon, a coloured-prefix title, a content text, a right-hand
 * image and a separator view. The row is configured from XML attributes or by setters.
 * Construction reads the styled attributes into the public fields, inflates the row layout into
 * this frame, binds the child views, and then pushes each field into its child. Every setter
 * stores its value and calls the matching update method, which re-applies only that field. The
 * update methods dereference the bound children, so they work only after bindViews has run. Where
 * the content sits is decided once, in init, from the attribute flags.
 */
package com.galbevio.kbdao.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.galbevio.kbdao.tiku.R;

public class VGItemInfoChoose extends FrameLayout {

    public String titlePrefix;
    public int titlePrefixColor;
    public String title;
    public int titleColor;
    public boolean iconVisible;
    public int iconRes;
    public boolean rightImageVisible;
    public int rightImageRes;
    public int verticalPadding;

    public TextView titleView;
    public ImageView arrowView;
    public TextView contentView;
    public View hengView;
    public ImageView iconView;
    public String content;
    public int contentColor;
    public boolean contentAfterTitle;
    public boolean hengVisible;
    public String hint;
    public int hintColor;

    public VGItemInfoChoose(Context context) {
        this(context, null);
    }

    public VGItemInfoChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs exactly once per instance, after the
     * FrameLayout itself is set up.
     */
    public VGItemInfoChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title text is rebuilt from scratch, so the prefix is kept and shown ahead of the new
     * title.
     */
    public void setTitle(String title) {
        this.title = title;
        updateTitle();
    }


    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        updateTitle();
    }

    public void setPaddingVertical(int paddingVertical) {
        this.verticalPadding = paddingVertical;
        updateVerticalMargins();
    }

    public void setVisibleRightImage(boolean rightImageVisible) {
        this.rightImageVisible = rightImageVisible;
        updateRightImage();
    }

    public void setVisibleIcon(boolean iconVisible) {
        this.iconVisible = iconVisible;
        updateIcon();
    }

    public void setImageIcon(int iconRes) {
        this.iconRes = iconRes;
        updateIcon();
    }

    public void setRightImage(int rightImageRes) {
        this.rightImageRes = rightImageRes;
        updateRightImage();
    }

    public void setVisibleHeng(boolean hengVisible) {
        this.hengVisible = hengVisible;
        updateHengVisibility();
    }

    /**
     * Hiding uses INVISIBLE, so the separator still takes up its space in the layout, unlike the
     * icon and arrow, which use GONE.
     */
    public final void updateHengVisibility() {
        if (hengVisible) {
            hengView.setVisibility(View.VISIBLE);
        } else {
            hengView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The casts require these three children to be laid out by a RelativeLayout in the inflated
     * layout. Re-setting the params makes the new top margin take effect on the next layout.
     */
    public final void updateVerticalMargins() {
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = verticalPadding;
        titleView.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams tvContentMargin = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        tvContentMargin.topMargin = verticalPadding;
        contentView.setLayoutParams(tvContentMargin);

        RelativeLayout.LayoutParams heMargin = (RelativeLayout.LayoutParams) hengView.getLayoutParams();
        heMargin.topMargin = verticalPadding;
        hengView.setLayoutParams(heMargin);
    }

    /**
     * When hidden, the drawable is also cleared with resource 0, so turning the icon back on
     * depends on iconRes still holding a valid resource.
     */
    public final void updateIcon() {
        if (iconVisible) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
            iconView.setImageResource(0);
        }
    }

    /**
     * The text is cleared first so that repeated calls replace the title instead of appending to
     * it. The span colours only the prefix range. setTextColor then colours the rest. For example,
     * a two-character prefix in red followed by a four-character title shows the first two
     * characters red and the last four in titleColor.
     */
    public final void updateTitle() {
        titleView.setText("");
        if (!TextUtils.isEmpty(titlePrefix)) {
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(titlePrefixColor);
            SpannableString spannableString = new SpannableString(titlePrefix);
            spannableString.setSpan(foregroundColorSpan1, 0, titlePrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(spannableString);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.append(title);
        }
        titleView.setTextColor(titleColor);
    }

    /**
     * Visibility and drawable are independent. A resource of 0 leaves the current drawable as it
     * is, so setRightImage(0) does not clear it.
     */
    public final void updateRightImage() {
        if (rightImageVisible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        if (rightImageRes != 0) {
            arrowView.setImageResource(rightImageRes);
        }
    }

    /**
     * Values are read by position in the styleable array. Defaults: colours black, hint grey,
     * arrow and separator visible, icon hidden. Missing strings come back null. The array is
     * recycled after the last read and must not be used afterwards.
     */
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VGItemInfoChoose, defStyleAttr, 0);
        verticalPadding = typedArray.getDimensionPixelSize(8, 0);
        titlePrefix = typedArray.getString(10);
        titlePrefixColor = typedArray.getColor(11, Color.BLACK);
        title = typedArray.getString(12);
        titleColor = typedArray.getColor(13, Color.BLACK);

        contentAfterTitle = typedArray.getBoolean(2,false);
        //右边内容
        content = typedArray.getString(3);
        contentColor = typedArray.getColor(4, Color.BLACK);
        hint = typedArray.getString(0);
        hintColor = typedArray.getColor(1, 0xFF999999);

        rightImageVisible = typedArray.getBoolean(7, true);
        rightImageRes = typedArray.getResourceId(9, 0);

        iconVisible = typedArray.getBoolean(14, false);
        iconRes = typedArray.getResourceId(5, 0);

        hengVisible = typedArray.getBoolean(6, true);

        typedArray.recycle();
    }

    /**
     * Order matters. Fields must be read before inflation so the update calls below see them, and
     * bindViews must precede every update method because they use the bound children.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.vg_item_info_choose, this);
        bindViews();
        updateVerticalMargins();
        updateIcon();
        updateTitle();
        // Three placements are possible: directly right of the title, left of the arrow, or
        // against the parent's right edge. Each branch removes the same three rules before adding
        // its own, so only one horizontal anchor remains. Changing the arrow's visibility later
        // does not re-run this choice.
        if (contentAfterTitle){
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            leftParams.removeRule(RelativeLayout.LEFT_OF);
            leftParams.removeRule(RelativeLayout.RIGHT_OF);
            leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftParams.addRule(RelativeLayout.RIGHT_OF,R.id.tv_title);
        }else  if(rightImageVisible){
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            leftParams.removeRule(RelativeLayout.LEFT_OF);
            leftParams.removeRule(RelativeLayout.RIGHT_OF);
            leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftParams.addRule(RelativeLayout.LEFT_OF,R.id.iv_arrow);
        }else {
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            leftParams.removeRule(RelativeLayout.LEFT_OF);
            leftParams.removeRule(RelativeLayout.RIGHT_OF);
            leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // Content text, its colour, the hint and the hint colour are applied only here. Afterwards
        // only the text can change, through setContent.
        contentView.setText(content);
        contentView.setTextColor(contentColor);
        contentView.setHint(hint);
        contentView.setHintTextColor(hintColor);
        updateRightImage();
        updateHengVisibility();
    }

    /**
     * Each id must exist in the inflated layout. Otherwise the field stays null and the first
     * update call on it throws.
     */
    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        contentView = (TextView) findViewById(R.id.tv_content);
        hengView = findViewById(R.id.view_heng);
        iconView = (ImageView) findViewById(R.id.iv_icon);
    }

    /**
     * The value is read back from the view, so text put into contentView directly is returned, and
     * the field is synced to it.
     */
    public String getContent() {
        content = contentView.getText().toString();
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }
}

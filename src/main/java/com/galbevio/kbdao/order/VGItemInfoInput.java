/*
 * Builds a labelled input row: a title with an optional coloured prefix, an edit field inside a
 * content container, an optional unit label, a warning icon and a line view. Construction reads
 * the styled attributes, inflates the layout into itself, binds the children, and applies every
 * setting once in init. After that, only the warning state is live. setWarnState switches the
 * warning icon and the hint colour together, and both are re-applied by the update methods. Title
 * text, container placement, padding and unit stay as init left them.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.galbevio.kbdao.tiku.R;

public class VGItemInfoInput extends RelativeLayout {

    public String titlePrefix;
    public int titlePrefixColor;
    public boolean warnIconVisible;
    public int paddingTop;
    public String contentText;
    public int warnIconRes;
    /**
     * The empty-string initializer runs before init, so readAttributes overwrites it, and the
     * value is null when the unit attribute is absent.
     */
    public String unit="";
    public boolean titleAdjacent;
    public TextView titleView;
    public EditText etContent;
    public View lineView;
    public boolean warnState;
    public boolean unitVisible;
    public TextView unitView;
    public ConstraintLayout contentLayout;
    public String hint;
    public int warnHintColor;
    public int hintColor;
    public ImageView warnIcon;

    public EditText getEtContent() {
        return etContent;
    }

    /**
     * Only the reference is replaced. The edit field in the layout stays where it is, and later
     * hint updates go to whatever field is stored here.
     */
    public void setEtContent(EditText etContent) {
        this.etContent = etContent;
    }

    public VGItemInfoInput(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public VGItemInfoInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public VGItemInfoInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public void setVisibleContentIcon(boolean warnIconVisible) {
        this.warnIconVisible = warnIconVisible;
        updateWarnIcon();
    }

    /**
     * The warning state overwrites warnIconVisible, so after the first call the icon follows the
     * warning state rather than the XML flag.
     */
    public void setWarnState(boolean warnState){
        this.warnState = warnState;
        setVisibleContentIcon(warnState);
        updateHintColor();
    }

    /**
     * The hint is re-applied after its colour is chosen: warnHintColor while warning, hintColor
     * otherwise.
     */
    public final void updateHintColor() {
        if (warnState){
            etContent.setHintTextColor(warnHintColor);
        }else {
            etContent.setHintTextColor(hintColor);
        }
        etContent.setHint(hint);
    }

    /**
     * The icon shows only when both the flag is set and a non-zero resource exists. Either missing
     * hides it with GONE.
     */
    public final void updateWarnIcon() {
        if (warnIconVisible && warnIconRes!= 0){
            warnIcon.setVisibility(VISIBLE);
            warnIcon.setImageResource(warnIconRes);
        }else {
            warnIcon.setVisibility(GONE);
        }
    }

    /**
     * Bound views are used immediately below, so readAttributes and inflation must come first.
     * setPadding replaces all four paddings, keeping only the top value, and the line view gets
     * the same value as its top margin.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        readAttributes(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vg_item_info_input, this, true);
        bindViews();
        setPadding(0, paddingTop, 0, 0);
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        lineLayoutParams.topMargin = paddingTop;
        lineView.setLayoutParams(lineLayoutParams);
        // The title text is the prefix span followed by contentText. It is cleared first, and each
        // part is added only when non-empty.
        titleView.setText("");
        if (!TextUtils.isEmpty(titlePrefix)) {
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(titlePrefixColor);
            SpannableString spannableString = new SpannableString(titlePrefix);
            spannableString.setSpan(foregroundColorSpan1, 0, titlePrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(spannableString);
        }
        if (!TextUtils.isEmpty(contentText)) {
            titleView.append(contentText);
        }

        updateWarnIcon();
        // Both anchoring rules are removed before one is added back, so the content container ends
        // up either right of the title or against the parent's right edge, never both.
        if (titleAdjacent){
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            leftParams.removeRule(RIGHT_OF);
            leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftParams.addRule(RIGHT_OF,R.id.tv_title);
        }else {
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            leftParams.removeRule(RIGHT_OF);
            leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        updateHintColor();
        // The unit text is set in both branches. With the unit shown, the input is right-aligned
        // so it sits beside the unit label.
        if (unitVisible){
            unitView.setVisibility(VISIBLE);
            unitView.setText(unit);
            etContent.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else {
            unitView.setVisibility(GONE);
            unitView.setText(unit);
            etContent.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Defaults: prefix colour 0, which is fully transparent; both hint colours white; the
     * container adjacent to the title; unit and warning icon hidden.
     */
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VGItemInfoInput, defStyleAttr, 0);
        paddingTop = typedArray.getDimensionPixelSize(7, 0);
        titlePrefix = typedArray.getString(9);
        titlePrefixColor = typedArray.getColor(10, 0);
        contentText = typedArray.getString(8);

        hint = typedArray.getString(0);
        hintColor = typedArray.getColor(1,Color.WHITE);
        warnHintColor = typedArray.getColor(2,Color.WHITE);

        unit = typedArray.getString(11);
        titleAdjacent = typedArray.getBoolean(5, true);
        unitVisible = typedArray.getBoolean(6, false);
        warnIconVisible = typedArray.getBoolean(4, false);
        warnIconRes = typedArray.getResourceId(3, 0);
        typedArray.recycle();
    }

    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        etContent = (EditText) findViewById(R.id.et_content);
        lineView = findViewById(R.id.view_line);
        unitView = (TextView) findViewById(R.id.tv_unit);
        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);
        warnIcon = (ImageView) findViewById(R.id.iv_warn_icon);
    }
}

/*
 * A composite row view that inflates a title/content layout into itself and configures it from XML
 * attributes. The other constructors delegate to the three-argument one. That constructor reads
 * the styleable values, inflates the layout, anchors the content view and then pushes the values
 * through the setters. The public setters can later change the texts, the colors and the arrow and
 * divider visibility, but not the content anchoring chosen at construction.
 */
package com.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

public class KeyValueItemOne extends FrameLayout{

	public View rootView;
	public TextView titleView;
	public TextView titleTipView;
	public TextView contentView;
	public View arrowView;
	public View hengView;

	public String title;
	public String titleTip;
	public String content;
	public boolean contentAfterTitle;//内容紧挨着title
	public boolean visibleArrow;
	public boolean visibleHeng;
	public boolean titleTipVisible;

	public int titleTipColor;
	public int titleColor;
	public int contentColor;

	public KeyValueItemOne(Context context) {
		this(context, null);
	}

	public KeyValueItemOne(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyValueItemOne(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	public final void initAttributes(Context context,AttributeSet attrs,int defStyleAttr){
		// defStyleRes is 0, so values come only from the XML attributes and the theme style
		// referenced by defStyleAttr.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.KeyValueItemOne, defStyleAttr, 0);

		// Values are read by index into the KeyValueItemOne styleable array, so each index must
		// match that attribute's position in the declaration. A missing string gives null, and a
		// missing color or boolean gives the default written here.
		title = array.getString(5);
		titleColor = array.getColor(6, 0xff333333);
		titleTip = array.getString(8);
		titleTipColor = array.getColor(9, 0xff999999);
		content = array.getString(1);
		contentColor = array.getColor(2,0xff666666);
		contentAfterTitle = array.getBoolean(0, false);
		visibleArrow = array.getBoolean(3, true);
		visibleHeng = array.getBoolean(4, true);
		titleTipVisible = array.getBoolean(7, false);

		// Recycling must follow the last read, because the TypedArray cannot be used after it is
		// returned.
		array.recycle();

		// Because root is this and is non-null, the layout is attached to this FrameLayout and
		// rootView is this same view.
		rootView = View.inflate(context, R.layout.key_value_item_1, this);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		contentView = (TextView) rootView.findViewById(R.id.tv_content);
		titleTipView = (TextView) rootView.findViewById(R.id.tv_title_tip);
		arrowView = rootView.findViewById(R.id.iv_arrow);
		hengView = rootView.findViewById(R.id.view_heng);

		if (titleTipVisible) {
			titleTipView.setVisibility(View.VISIBLE);
		} else {
			titleTipView.setVisibility(View.GONE);
		}


		// contentAfterTitle takes precedence over visibleArrow. The casts require contentView's
		// parent to be a RelativeLayout. The rule is set only here, so a later setVisibleArrow
		// call does not re-anchor the content.
		if(contentAfterTitle){
			((RelativeLayout.LayoutParams)contentView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.tv_title);
		}else if(visibleArrow){
			((RelativeLayout.LayoutParams)contentView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.iv_arrow);
		}else{
			((RelativeLayout.LayoutParams)contentView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		setTitle(title);
		// The initial hint is empty, so an unset content shows nothing, while setContent shows the
		// "未填写" hint when its text is empty.
		setContentAndHint(content, "");
		setTitleColor(titleColor);
		setContentColor(contentColor);
		setVisibleArrow(visibleArrow);
		setVisibleHeng(visibleHeng);
		setTitleTip(titleTip);
		setTitleTipColor(titleTipColor);

	}

	public void setContentAndHint(String content, String hint) {
		this.contentView.setText(content);
		this.contentView.setHint(hint);
    }

	public String getContent() {
		// Returns the text only and never the hint, so an empty field gives "".
		return contentView.getText().toString();
	}

	public TextView getmTv_content() {
		return contentView;
	}

	public void setContent(String content) {
		setContentAndHint(content,"未填写");
	}



	public void setContentColor(int color){
		this.contentView.setTextColor(color);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	private void setTitleTip(String titleTip) {
		this.titleTipView.setText(titleTip);
	}

	private void setTitleTipColor(int color) {
		this.titleTipView.setTextColor(color);
	}


	public void setTitleColor(int color){
		this.titleView.setTextColor(color);
	}

	public void setVisibleArrow(boolean visibleArrow){
		if(visibleArrow){
			this.arrowView.setVisibility(View.VISIBLE);
		}else{
			this.arrowView.setVisibility(View.GONE);
		}
	}

	public void setVisibleHeng(boolean visibleHeng) {
		if (visibleHeng)
			this.hengView.setVisibility(View.VISIBLE);
		else
			this.hengView.setVisibility(View.GONE);
	}

	/**
	 * Only the reference is replaced, and the new view is not added to the layout. Later
	 * setContent, setContentColor and getContent calls act on the new view.
	 */
	public void setmTv_content(TextView contentView) {
		this.contentView = contentView;
	}

}

/*
 * A text view that behaves as a plain AppCompatTextView: every constructor calls init, which does
 * nothing, and setOnTypeViewListener takes a listener whose interface declares no methods, without
 * storing it.
 */
package com.galbevio.kbdao.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypingTextView extends AppCompatTextView {

	public interface OnTypeViewListener {

	}

	public final void init(Context context) {
	}



	public void setOnTypeViewListener(OnTypeViewListener listener) {
	}

	public TypingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TypingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TypingTextView(Context context) {
		super(context);
		init(context);
	}
}

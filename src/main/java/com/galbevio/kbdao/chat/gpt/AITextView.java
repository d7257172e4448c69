/*
 * Compound view that, while being constructed, inflates viewgroup_ai_textview into itself and then
 * looks up its tv_content EditText. The one- and two-argument constructors pass null attributes
 * and a zero style down to the three-argument one, which is the only place initView runs.
 */
package com.galbevio.kbdao.chat.gpt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galbevio.kbdao.tiku.R;

import java.util.ArrayList;

public class AITextView extends FrameLayout {

    public void setOnEndListener(OnEndListener onEndListener) {
    }

    public AITextView(Context context) {
        this(context,null);
    }

    public AITextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, R.layout.viewgroup_ai_textview,this);
        initEditText();
        new ArrayList<>();
    }

    public final void initEditText() {
        EditText textview=findViewById(R.id.tv_content);

    }

    public interface OnEndListener{
    }
}

// Stand-in for Android-skin-support's SkinCompatConstraintLayout (skin.support:skin-support-constraint-layout 4.0.5).
package skin.support.constraint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {
    private final SkinCompatHelper mHelper;

    public SkinCompatConstraintLayout(Context context) {
        this(context, null);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper gets the attributes but not defStyleAttr, whereas the library's background
        // helper is loaded from both.
        mHelper = new SkinCompatHelper(this, attrs);
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mHelper != null) {
            mHelper.setBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (mHelper != null) {
            mHelper.applySkin();
        }
    }
}

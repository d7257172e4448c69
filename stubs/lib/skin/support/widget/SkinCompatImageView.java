// Stand-in for Android-skin-support's SkinCompatImageView (skin.support:skin-support-appcompat 4.0.5).
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {
    private final SkinCompatHelper mHelper;

    /**
     * This stub has only this constructor; the library's class also has (Context) and (Context,
     * AttributeSet) ones.
     */
    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mHelper != null) {
            mHelper.setImageResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (mHelper != null) {
            mHelper.applySkin();
        }
    }
}

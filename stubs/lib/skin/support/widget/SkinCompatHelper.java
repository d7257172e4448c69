// Stand-in for Android-skin-support's SkinCompatHelper (skin.support:skin-support 4.0.5).
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import skin.support.content.res.SkinCompatResources;

/** Remembers a view's background, text colour and image resources and applies them under the loaded skin. */
public class SkinCompatHelper {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final WeakReference<View> mView;
    private int mBackground;
    private int mTextColor;
    private int mSrc;

    public SkinCompatHelper(View view, AttributeSet attrs) {
        mView = new WeakReference<>(view);
        if (attrs != null) {
            mBackground = checkResourceId(attrs.getAttributeResourceValue(ANDROID, "background", 0));
            // as Android resolves it: the view's own attribute, else its style's
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
            mTextColor = checkResourceId(a.getResourceId(0, 0));
            a.recycle();
            mSrc = checkResourceId(attrs.getAttributeResourceValue(ANDROID, "src", 0));
        }
    }

    /** The system's own resources (package 0x01) have no skinned versions. */
    public static int checkResourceId(int resId) {
        // Unlike this top-byte test, the library zeroes every id whose hexadecimal string begins
        // with 1, which is a wider set.
        return resId >>> 24 == 0x01 ? 0 : resId;
    }

    public boolean isEmpty() {
        return mBackground == 0 && mTextColor == 0 && mSrc == 0;
    }

    public void setBackgroundResource(int resId) {
        mBackground = checkResourceId(resId);
    }

    public void setImageResource(int resId) {
        mSrc = checkResourceId(resId);
    }

    /** Returns false once the view is gone. */
    public boolean applySkin() {
        View view = mView.get();
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        if (mBackground != 0) {
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            view.setBackground(SkinCompatResources.getDrawable(context, mBackground));
            view.setPadding(left, top, right, bottom);
        }
        if (mTextColor != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(SkinCompatResources.getColorStateList(context, mTextColor));
        }
        if (mSrc != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(SkinCompatResources.getDrawable(context, mSrc));
        }
        return true;
    }
}

// Stand-in for Android-skin-support's SkinCompatThemeUtils (skin.support:skin-support 4.0.5).
package skin.support.content.res;

import android.content.Context;
import android.content.res.TypedArray;

public final class SkinCompatThemeUtils {
    private SkinCompatThemeUtils() {
    }

    /** The resource id of the theme's android:windowBackground, or 0. */
    public static int getWindowBackgroundResId(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        return resId;
    }
}

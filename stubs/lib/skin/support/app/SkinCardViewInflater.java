// Stand-in for Android-skin-support's SkinCardViewInflater (skin.support:skin-support-cardview 4.0.5).
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkinCardViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Plain CardView here; the library makes SkinCompatCardView.
        return name.startsWith("androidx.cardview.") ? SkinCompatDelegate.newView(context, name, attrs) : null;
    }
}

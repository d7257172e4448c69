// Stand-in for Android-skin-support's SkinLayoutInflater (skin.support:skin-support 4.0.5).
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Creates the views of one widget family for SkinCompatDelegate, or returns null. */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}

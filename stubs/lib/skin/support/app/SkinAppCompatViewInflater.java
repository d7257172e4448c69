// Stand-in for Android-skin-support's SkinAppCompatViewInflater (skin.support:skin-support-appcompat 4.0.5).
package skin.support.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompat widgets (what the activity's AppCompat delegate makes of TextView, ImageView ...), and
 * the framework's own widgets for the other short names.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            return null;
        }
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof AppCompatActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        View view = base instanceof AppCompatActivity
                ? ((AppCompatActivity) base).getDelegate().createView(null, name, context, attrs) : null;
        for (int i = 0; view == null && i < PREFIXES.length; i++) {
            view = SkinCompatDelegate.newView(context, PREFIXES[i] + name, attrs);
        }
        return view;
    }
}

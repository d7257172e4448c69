// Stand-in for Android-skin-support's SkinConstraintViewInflater (skin.support:skin-support-constraint-layout 4.0.5).
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinCompatDelegate;
import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return name.startsWith("androidx.constraintlayout.") ? SkinCompatDelegate.newView(context, name, attrs) : null;
    }
}

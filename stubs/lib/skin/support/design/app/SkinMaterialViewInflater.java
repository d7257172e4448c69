// Stand-in for Android-skin-support's SkinMaterialViewInflater (skin.support:skin-support-design 4.0.5).
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinCompatDelegate;
import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return name.startsWith("com.google.android.material.") ? SkinCompatDelegate.newView(context, name, attrs) : null;
    }
}

// Stand-in for Android-skin-support's SkinCompatDelegate (skin.support:skin-support 4.0.5).
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * The inflater factory of a skinned activity. It makes each view through the manager's inflaters (or
 * itself, for a view class that is SkinCompatSupportable), remembers the skin-aware views and the
 * resources (background, text colour, image) of the others, and applySkin re-applies them all.
 */
public class SkinCompatDelegate implements LayoutInflater.Factory2 {
    private static final Map<String, Constructor<? extends View>> CONSTRUCTORS = new HashMap<>();
    private final List<WeakReference<SkinCompatSupportable>> mSupportables = new ArrayList<>();
    private final List<SkinCompatHelper> mHelpers = new ArrayList<>();

    private SkinCompatDelegate() {
    }

    public static SkinCompatDelegate create(Context context) {
        // The context is dropped here, while the library's delegate keeps it.
        return new SkinCompatDelegate();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            for (SkinLayoutInflater inflater : manager.getInflaters()) {
                if ((view = inflater.createView(context, name, attrs)) != null) {
                    break;
                }
            }
        }
        if (view == null && name.indexOf('.') > 0) {
            try {
                if (SkinCompatSupportable.class.isAssignableFrom(context.getClassLoader().loadClass(name))) {
                    view = newView(context, name, attrs);
                }
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        if (view instanceof SkinCompatSupportable) {
            mSupportables.add(new WeakReference<>((SkinCompatSupportable) view));
        } else if (view != null) {
            SkinCompatHelper helper = new SkinCompatHelper(view, attrs);
            if (!helper.isEmpty()) {
                mHelpers.add(helper);
                helper.applySkin();
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    public void applySkin() {
        for (Iterator<WeakReference<SkinCompatSupportable>> it = mSupportables.iterator(); it.hasNext(); ) {
            SkinCompatSupportable view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                view.applySkin();
            }
        }
        for (Iterator<SkinCompatHelper> it = mHelpers.iterator(); it.hasNext(); ) {
            if (!it.next().applySkin()) {
                it.remove();
            }
        }
    }

    /** Constructs the view class {@code className} with (Context, AttributeSet), or returns null if there is none. */
    public static View newView(Context context, String className, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor;
            synchronized (CONSTRUCTORS) {
                constructor = CONSTRUCTORS.get(className);
                if (constructor == null) {
                    constructor = context.getClassLoader().loadClass(className).asSubclass(View.class)
                            .getConstructor(Context.class, AttributeSet.class);
                    CONSTRUCTORS.put(className, constructor);
                }
            }
            return constructor.newInstance(context, attrs);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}

/*
 * Goes through a fragment manager's fragments in list order and stops at the first visible
 * listener that consumes the back press, returning whether any did. Activities use their support
 * manager and fragments use their child manager.
 */
package app.core.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Offers a back press to the visible child fragments that implement OnBackPressedListener.
 */
public class PageUtils {
    public static boolean dispatchActivityBack(FragmentActivity activity) {
        return dispatch(activity.getSupportFragmentManager());
    }

    public static boolean dispatchFragmentBack(Fragment fragment) {
        return dispatch(fragment.getChildFragmentManager());
    }

    private static boolean dispatch(FragmentManager manager) {
        for (Fragment child : manager.getFragments()) {
            // Hidden fragments are skipped, and a listener that returns false lets the next one
            // try.
            if (child.isVisible() && child instanceof OnBackPressedListener && ((OnBackPressedListener) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}

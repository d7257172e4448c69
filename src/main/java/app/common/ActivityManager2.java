package app.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of the login flow, so that they can be closed together once the user is in.
 */
public class ActivityManager2 {
    private static final ActivityManager2 instance = new ActivityManager2();
    public final List<Activity> activities = new ArrayList<>();

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        finishAllExcept(null);
    }

    public void finishAllExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * The main screen is up: the login screens behind it are closed.
     */
    public void onMainActivityCreated() {
        finishAll();
    }
}

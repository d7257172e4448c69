// Stand-in for Android-skin-support's SkinObservable (skin.support:skin-support 4.0.5).
package skin.support.observe;

import java.util.ArrayList;
import java.util.List;

public class SkinObservable {
    private final List<SkinObserver> mObservers = new ArrayList<>();

    public synchronized void addObserver(SkinObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void deleteObserver(SkinObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyUpdateSkin(Object arg) {
        List<SkinObserver> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        // Observers are called in the order they were added, whereas the library's SkinObservable
        // walks its copy backwards, from the last observer added.
        for (SkinObserver observer : observers) {
            observer.updateSkin(this, arg);
        }
    }
}

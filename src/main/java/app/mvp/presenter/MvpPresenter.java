package app.mvp.presenter;

import android.app.Activity;

import app.mvp.view.MvpView;

/**
 * Holds its page between attachView and detachView; detachView ends with onDestroy.
 */
public abstract class MvpPresenter<V extends MvpView> {

    public V view;
    public Activity activity;

    public void attachView(V view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void detachView() {
        view = null;
        activity = null;
        onDestroy();
    }

    /**
     * Hook for subclasses, run when the page goes away.
     */
    public void onDestroy() {
    }
}

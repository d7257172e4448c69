package app.mvp.view;

/**
 * Marker of a page that a MvpPresenter is attached to.
 */
public interface MvpView {
}

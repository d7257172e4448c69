package auth.ui.base;

import app.shared.core.framework.mvp.presenter.basic.MvpPresenter;
import app.shared.core.framework.mvp.view.MvpView;

/**
 * Adds nothing to MvpPresenter; it only bounds the view type to MvpView.
 */
public abstract class BaseAuthPage<V extends MvpView> extends MvpPresenter<V> {
}

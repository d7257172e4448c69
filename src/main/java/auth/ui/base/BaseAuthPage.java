/*
 * Declares no members; auth pages extend it to share MvpPresenter behaviour.
 */
package auth.ui.base;

import app.mvp.presenter.MvpPresenter;
import app.mvp.view.MvpView;

public abstract class BaseAuthPage<V extends MvpView> extends MvpPresenter<V> {
}

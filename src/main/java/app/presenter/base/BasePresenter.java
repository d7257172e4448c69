package app.presenter.base;

import app.mvp.presenter.MvpPresenter;
import app.mvp.view.MvpView;

/**
 * <p>
 * 基类P层
 * </p>
 *
 *
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {

}

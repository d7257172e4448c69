/*
 * Fragment base that binds a typed MVP presenter to the fragment's view lifecycle. It attaches in
 * onCreate and again in onViewCreated, and detaches in onDestroyView.
 */
package com.galbevio.kbdao.base.fragment;

import android.os.Bundle;
import android.view.View;

import app.mvp.presenter.MvpPresenter;
import app.mvp.view.MvpView;

public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends RootFragment implements MvpView {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must assign presenter here, because it is dereferenced on the next line.
        initData();
        presenter.attachView((V) this, hostActivity);
    }

    /**
     * 初始化参数
     */
    public abstract void initData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-attaches when the view is recreated, pairing with the detach in onDestroyView.
        presenter.attachView((V) this, hostActivity);
    }

    @Override
    public void onDestroyView() {
        // Detaches before the superclass tears down the view.
        presenter.detachView();
        super.onDestroyView();
    }
}

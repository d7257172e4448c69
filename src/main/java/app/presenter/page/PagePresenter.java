/*
 * Page presenter that holds a request canceller and cancels it in onDestroy, after the base
 * teardown has run.
 */
package app.presenter.page;

import app.knowledge.callback.WhatLearnCallback;
import app.presenter.base.BasePresenter;
import app.presenter.request.RequestPresenter;
import app.mvp.view.MvpView;

/**
 * <p>
 * 页面的P层，销毁时取消请求
 * </p>
 *
 */
public class PagePresenter extends BasePresenter<MvpView>{


    /**
     * A fresh RequestPresenter has no call, so cancel does nothing until a call is stored in it.
     */
    public WhatLearnCallback canceller = new RequestPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        canceller.cancel();
    }
}

/*
 * Holds one pending Retrofit call and cancels it on request. A null call, or a call that is
 * already cancelled, is left alone.
 */
package app.presenter.request;

import com.galbevio.kbdao.base.net.bean.BaseResponseModel;

import app.knowledge.callback.WhatLearnCallback;
import retrofit2.Call;

/**
 * <p>
 * 持有请求，可调用取消
 * </p>
 *
 */
public class RequestPresenter implements WhatLearnCallback {

    /**
     * Null until a call is assigned, and cancel checks for null before touching it.
     */
    public Call<BaseResponseModel<String>> pendingCall = null;



    @Override
    public void cancel() {
        //取消请求
        if(pendingCall != null){
            if(!pendingCall.isCanceled()){
                pendingCall.cancel();
            }
        }
    }
}

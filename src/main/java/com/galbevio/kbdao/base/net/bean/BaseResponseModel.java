/*
 * Generic response envelope that adds a typed data payload to the shared code and msg fields.
 */
package com.galbevio.kbdao.base.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 请求返回结果根结点
 */

public class BaseResponseModel<T> extends RootResponseModel {
    @SerializedName("data")
    public T data;

    public BaseResponseModel() {
    }

    /**
     * Sets only code; data stays null.
     */
    public BaseResponseModel(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BaseResponseModel{" +
                "data=" + data +
                '}';
    }
}

/*
 * Shared response root holding a result code and message, both of which default to empty strings.
 */
package com.galbevio.kbdao.base.net.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * 返回结果总节点
 */
public class RootResponseModel extends BaseModel {
    /**
     * The empty default stays in place when the JSON omits the key.
     */
    @SerializedName("code")
    public String code = "";

    @SerializedName("msg")
    public String msg = "";


    @Override
    public String toString() {
        // Prints code under the label status.
        return "RootResponseModel{" +
                "status='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}

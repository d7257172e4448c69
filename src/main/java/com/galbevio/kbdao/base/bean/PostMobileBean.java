/*
 * Request body that sends a phone number under the JSON key phoneNumber.
 */
package com.galbevio.kbdao.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 手机请求参数model
 */
public class PostMobileBean extends BaseModel {
    /**
     * 手机号
     */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * @param phoneNumber 手机号
     */
    public PostMobileBean(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Accessor names say mobile, yet both read and write the phoneNumber field.
     */
    public String getMobile() {
        return phoneNumber;
    }

    public void setMobile(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

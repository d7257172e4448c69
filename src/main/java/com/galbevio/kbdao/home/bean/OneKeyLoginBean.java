/*
 * Holds an account, a phone number and a token, each bound to its JSON key by annotation, with
 * accessors that pass values through unchanged.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class OneKeyLoginBean extends BaseModel {

    @SerializedName("account")
    public String account;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("token")
    public String token;

    public String getAccount() {
        return account;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Every field prints in single quotes, so a null token shows as token='null', which is the
        // same text as the string "null".
        return "OneKeyLoginBean{" +
                "account='" + account + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}

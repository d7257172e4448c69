/*
 * Holds a user's id, nickname, avatar, mobile number and balance, each bound to its JSON key by
 * annotation, with accessors that copy values unchanged and a toString that joins all five.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean extends BaseModel {


    @SerializedName("id")
    public String id;
    @SerializedName("nickName")
    public String nickName;
    /**
     * Declared as Object, so Gson stores a JSON string as a String, a JSON object as a map and
     * JSON null as null. Callers must check the type before casting to String.
     */
    @SerializedName("avatarUrl")
    public Object avatarUrl;
    @SerializedName("mobile")
    public String mobile;
    /**
     * Balance is a String, so a JSON number such as 12.50 arrives as the text "12.50" with its
     * trailing zero kept. It must be parsed before any arithmetic.
     */
    @SerializedName("balance")
    public String balance;

    public Object getAvatarUrl() {
        return avatarUrl;
    }

    public String getBalance() {
        return balance;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatarUrl(Object avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl=" + avatarUrl +
                ", mobile='" + mobile + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}

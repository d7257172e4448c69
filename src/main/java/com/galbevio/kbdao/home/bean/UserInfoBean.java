package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import d.i.a.r.c_2;

/**
 * User profile. id, mobile and balance are all Strings, so balance must be parsed before it is
 * used as a number.
 */
public class UserInfoBean extends BaseModel {


    @c_2("id")
    public String id;
    @c_2("nickName")
    public String nickName;
    /**
     * Typed Object rather than String, so check the runtime type before casting it or using it as
     * a URL.
     */
    @c_2("avatarUrl")
    public Object avatarUrl;
    @c_2("mobile")
    public String mobile;
    @c_2("balance")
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

    /**
     * An unset string field prints as 'null' in quotes, and avatarUrl prints through its own
     * toString.
     */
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

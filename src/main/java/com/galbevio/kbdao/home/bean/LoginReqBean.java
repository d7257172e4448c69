/*
 * Holds the fields of a login request, a mobile value, a code, a grant type and a token, which
 * Gson maps under the keys in @SerializedName; the accessors set and read them unchanged.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class LoginReqBean extends BaseModel {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("code")
    public String code;
    @SerializedName("grant_type")
    public String grant_type;
    @SerializedName("token")
    public String token;

    public String getMobile() {
        return mobile;
    }

    /**
     * The parameter is named userName, but its value is stored in mobile.
     */
    public void setMobile(String userName) {
        this.mobile = userName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Includes mobile, code and grant_type but leaves out token.
     */
    @Override
    public String toString() {
        return "LoginReqBean{" +
                "mobile='" + mobile + '\'' +
                ", code='" + code + '\'' +
                ", grant_type='" + grant_type + '\'' +
                '}';
    }
}

/*
 * Models the signed-in user as Gson maps it from a login response. It has OAuth 2.0 style token
 * fields under snake_case keys, profile data and a nested UserConfig.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: User对象
 */
public class User implements Serializable {


    @SerializedName("access_token")
    public String accessToken;//访问token

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("refresh_token")
    public String refreshToken;//刷新token

    /**
     * An int count; it reads as 0 when the key is absent.
     */
    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("scope")
    public String scope;

    /**
     * Reading accepts either memberId or id, while writing always uses memberId.
     */
    @SerializedName(value = "memberId", alternate = "id")
    public String memberId;

    /**
     * Reading accepts either username or nickName, while writing always uses username.
     */
    @SerializedName(value = "username", alternate = "nickName")
    public String username;

    @SerializedName("jti")
    public String jti;

    /**
     * 手机号
     */
    @SerializedName("mobile")
    public String mobile;

    /**
     * 账户余额
     */
    @SerializedName("balance")
    public String balance;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    /**
     * Stays null when the response has no userConfig object; toString then prints "null" for it.
     */
    @SerializedName("userConfig")
    public UserConfig userConfig;

    @Override
    public String toString() {
        return "User{" +
                "accessToken='" + accessToken + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiresIn=" + expiresIn +
                ", scope='" + scope + '\'' +
                ", memberId='" + memberId + '\'' +
                ", username='" + username + '\'' +
                ", jti='" + jti + '\'' +
                ", mobile='" + mobile + '\'' +
                ", balance='" + balance + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userConfig=" + userConfig +
                '}';
    }
}

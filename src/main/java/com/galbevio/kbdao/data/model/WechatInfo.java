package com.galbevio.kbdao.data.model;

import java.io.Serializable;

/**
 * The WeChat profile the server returns for a login code; kept as "sp_wechat_bean". An empty
 * mobile means no phone is bound yet.
 */
public class WechatInfo implements Serializable {
    public String openId;
    public String mobile;
    public String nickName;

    public String getOpenId() {
        return openId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }
}

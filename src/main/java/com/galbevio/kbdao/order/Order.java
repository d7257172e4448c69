package com.galbevio.kbdao.order;

import base.json.core.annotations.JsonName;

import java.io.Serializable;

public class Order implements Serializable {
    /**
     * The JSON key "package" is a Java keyword, hence the field name packageString.
     */
    @JsonName("package")
    public String packageString;
    @JsonName("appid")
    public String appid;
    @JsonName("sign")
    public String sign;
    @JsonName("partnerid")
    public String partnerid;
    @JsonName("prepayid")
    public String prepayid;
    @JsonName("noncestr")
    public String noncestr;
    @JsonName("timestamp")
    public String timestamp;
    @JsonName("alipay_sdk")
    public String alipay_sdk;
    @JsonName("id")
    public long id;
    @JsonName("uid")
    public int uid; //  用户id
    @JsonName("orderNo")
    public String orderNo;  //  订单号
    @JsonName("productCode")
    public String productCode;  //  套餐代码
    @JsonName("productName")
    public String productName;  //  套餐名称
    @JsonName("productType")
    public String productType;  //  套餐类型
    /**
     * Shown as-is after a "¥" prefix in both the list row and the detail page.
     */
    @JsonName("price")
    public double price;    //  实际金额
    @JsonName("payType")
    public String payType;  //  支付类型,1支付宝,2微信
    @JsonName("address")
    public String address;  //  地址
    @JsonName("orderStatus")
    public String orderStatus;  //  订单状态
    @JsonName("payTime")
    public String payTime;  //  支付时间
    /**
     * Null or empty is displayed as "未生效" in OrderDetailActivity.
     */
    @JsonName("expireTime")
    public String expireTime;  //  服务过期时间
    @JsonName("createTime")
    public String createTime;   //  创建时间
    @JsonName("deliverNo")
    public String deliverNo;
    @JsonName("deliverName")
    public String deliverName;
    @JsonName("phone")
    public String phone;
    @JsonName("userName")
    public String userName;


    /**
     * Includes fields up to createTime. expireTime and the delivery and contact fields are not
     * printed.
     */
    @Override
    public String toString() {
        return "Order{" +
                "packageString='" + packageString + '\'' +
                ", appid='" + appid + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", alipay_sdk='" + alipay_sdk + '\'' +
                ", id=" + id +
                ", uid=" + uid +
                ", orderNo='" + orderNo + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", price=" + price +
                ", payType='" + payType + '\'' +
                ", address='" + address + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", payTime='" + payTime + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

}

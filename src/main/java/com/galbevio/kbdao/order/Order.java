/*
 * A serializable order record that Gson fills from JSON through @SerializedName keys. Being
 * Serializable lets it travel as an Intent extra, as OrderDetailActivity reads it. It holds both
 * the string-valued payment fields and the order details that the list row and the detail screen
 * display.
 */
package com.galbevio.kbdao.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Serializable {
    /**
     * The JSON key "package" is mapped to packageString because package is a reserved word in
     * Java.
     */
    @SerializedName("package")
    public String packageString;
    @SerializedName("appid")
    public String appid;
    @SerializedName("sign")
    public String sign;
    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("prepayid")
    public String prepayid;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("alipay_sdk")
    public String alipay_sdk;
    /**
     * Primitive fields: if their JSON key is absent, id and uid keep 0 and price keeps 0.0.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("uid")
    public int uid; //  用户id
    @SerializedName("orderNo")
    public String orderNo;  //  订单号
    @SerializedName("productCode")
    public String productCode;  //  套餐代码
    @SerializedName("productName")
    public String productName;  //  套餐名称
    /**
     * A string code compared by equals in ItemOrder and OrderDetailActivity: "1" to "3" are
     * membership tiers and "4" is the printed handout.
     */
    @SerializedName("productType")
    public String productType;  //  套餐类型
    @SerializedName("price")
    public double price;    //  实际金额
    /**
     * The detail screen maps "1" and "2" to labels; any other value leaves the pay-type text
     * unset.
     */
    @SerializedName("payType")
    public String payType;  //  支付类型,1支付宝,2微信
    @SerializedName("address")
    public String address;  //  地址
    @SerializedName("orderStatus")
    public String orderStatus;  //  订单状态
    @SerializedName("payTime")
    public String payTime;  //  支付时间
    /**
     * The detail screen shows "not yet in effect" when this is null or empty.
     */
    @SerializedName("expireTime")
    public String expireTime;  //  服务过期时间
    @SerializedName("createTime")
    public String createTime;   //  创建时间
    /**
     * Used only in the detail screen's logistics section, which appears for productType "4". An
     * empty deliverNo there means the item has not been mailed yet.
     */
    @SerializedName("deliverNo")
    public String deliverNo;
    @SerializedName("deliverName")
    public String deliverName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("userName")
    public String userName;


    /**
     * Lists the payment fields and most order fields; expireTime, the delivery fields, phone and
     * userName are not included.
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

package com.galbevio.kbdao.user.vip;

import base.json.core.annotation.JsonName;

import java.io.Serializable;

public class Product implements Serializable {

    @JsonName("id")
    public String id;
    @JsonName("bookName")
    public String bookName;
    @JsonName("productCode")
    public String productCode;
    @JsonName("vipType")
    public String vipType;
    @JsonName("salePrice")
    public double salePrice;
    @JsonName("examPrice")
    public double examPrice;
    @JsonName("createTime")
    public String createTime;

    @Override
    public String toString() {
        return "Product{" +
                "id=" + id +
                ", bookName='" + bookName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", vipType='" + vipType + '\'' +
                ", salePrice=" + salePrice +
                ", examPrice=" + examPrice +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}

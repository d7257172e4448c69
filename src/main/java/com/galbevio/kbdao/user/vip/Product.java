/*
 * Plain serializable record for one purchasable item. Gson fills it from JSON whose keys match
 * each field's @SerializedName annotation, and the object can then be passed around as a
 * Serializable.
 */
package com.galbevio.kbdao.user.vip;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("bookName")
    public String bookName;
    @SerializedName("productCode")
    public String productCode;
    @SerializedName("vipType")
    public String vipType;
    @SerializedName("salePrice")
    public double salePrice;
    @SerializedName("examPrice")
    public double examPrice;
    @SerializedName("createTime")
    public String createTime;

    /**
     * Debug text listing every field. id is printed without quotes, unlike the other strings, and
     * a null string prints as null.
     */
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

/*
 * Holds a source id, a source type, a package name and a list of data items in public fields. It
 * has plain getters and setters and no toString of its own.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import java.util.List;

/**
 * These fields carry no SerializedName annotation. srcType defaults to "APP" and pkgName to the app's package
 * name.
 */
public class VIVOBean extends BaseModel {

    public String srcId = "YOUR_VIVO_SRC_ID";
    public String srcType = "APP";
    public String pkgName = "com.galbevio.kbdao";
    /**
     * Starts null and holds elements of any type. getDataList returns this same list reference, so
     * changes made through it show up in the bean.
     */
    public List<Object> dataList;


    public List<Object> getDataList() {
        return dataList;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }


}

/*
 * Groups an imei, a timestamp, a package name and several int codes in public fields. The getters
 * and setters pass values through unchanged, and ouId is reached through getOuid and setOuid.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

/**
 * These fields carry no SerializedName annotation. pkg defaults to the app's package name, channel to 1 and
 * ascribeType to 0. dataType, type and timestamp start at 0.
 */
public class OPPOBean extends BaseModel {

    public String imei;
    /**
     * A long that is 0 on a new instance until setTimestamp is called. Nothing here fills in a
     * clock value.
     */
    public long timestamp;
    public String pkg = "com.galbevio.kbdao";
    public int dataType;
    public int channel = 1;
    public int type;
    /**
     * Has no getter or setter, so it can only change through direct field access and otherwise
     * keeps its initial 0.
     */
    public int ascribeType = 0;
    public String ouId;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The accessor names spell the id as Ouid while the field is ouId. Gson by default names the
     * JSON key after the field, so the key is ouId.
     */
    public String getOuid() {
        return ouId;
    }

    public void setOuid(String ouid) {
        this.ouId = ouid;
    }

    @Override
    public String toString() {
        return "OPPOBean{" +
                "imei='" + imei + '\'' +
                ", timestamp=" + timestamp +
                ", pkg='" + pkg + '\'' +
                ", dataType=" + dataType +
                ", channel=" + channel +
                ", type=" + type +
                '}';
    }
}

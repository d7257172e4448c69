/*
 * Holds an event type, a channel id, a user type and a device number, set and read through
 * accessors that pass values unchanged. toString quotes only the device number.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

/**
 * These fields carry no SerializedName annotation. All numeric fields are Integer, so each is null until set,
 * and unboxing an unset one throws NullPointerException.
 */
public class PostDeviceIdBean extends BaseModel {

    public Integer eventType;
    public Integer channelId;
    public String deviceNo;
    public Integer userType;

    public Integer getChannelId() {
        return channelId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Integer fields print bare, so an unset channelId appears as channelId=null rather than
        // 0.
        return "PostDeviceIdBean{" +
                "eventType=" + eventType +
                ", channelId=" + channelId +
                ", deviceNo='" + deviceNo + '\'' +
                ", userType=" + userType +
                '}';
    }
}

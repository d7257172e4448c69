/*
 * Push settings read by Gson from a userConfig object; toString prints pushFlag under the label
 * wxRemind, so log lines show that name instead of the field's.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 用户设置
 */
public class UserConfig implements Serializable {

    @SerializedName(value = "pushTime")
    public String pushTime;

    @SerializedName(value = "loopCourse")
    public String loopCourse;

    @SerializedName("pushFlag")
    public boolean pushFlag;

    @Override
    public String toString() {
        return "UserConfig{" +
                "pushTime='" + pushTime + '\'' +
                ", loopCourse='" + loopCourse + '\'' +
                ", wxRemind=" + pushFlag +
                '}';
    }
}

/*
 * Gson-mapped holder for the extra JSON of a push message, with each serialized key equal to its
 * field name; MyJPushMessageService parses custom-message extras into it. Being Serializable, an
 * instance can be put into an Intent or Bundle.
 */
package com.galbevio.kbdao.jpush;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JExtraBean implements Serializable {
    @SerializedName("courseId")
    public String courseId;
    @SerializedName("memberId")
    public String memberId;
    @SerializedName("param3")
    public String param3;
    @SerializedName("param4")
    public String param4;
    @SerializedName("param5")
    public String param5;
    /**
     * Kept as a string here, while MyReceiver reads "type" from notification extras as an int with
     * optInt.
     */
    @SerializedName("type")
    public String type;

    public String getCourseId() {
        return courseId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public String getParam5() {
        return param5;
    }

    public String getType() {
        return type;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type prints unquoted and the other fields in quotes, so a missing memberId shows as
     * memberId='null'.
     */
    @Override
    public String toString() {
        return "JExtraBean{" +
                "type=" + type +
                ", courseId='" + courseId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", param3='" + param3 + '\'' +
                ", param4='" + param4 + '\'' +
                ", param5='" + param5 + '\'' +
                '}';
    }
}

/*
 * Holds two values mapped by Gson, a videoChance text and a videoScoreEvaluateFlag switch, with
 * getters and setters over the same public fields.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class VideoCommentInfoBean extends BaseModel {

    public VideoCommentInfoBean() {
    }

    @SerializedName("videoChance")
    public String videoChance;
    /**
     * Stays false when the JSON lacks this key, so a missing key and an explicit false look the
     * same to isVideoScoreEvaluateFlag.
     */
    @SerializedName("videoScoreEvaluateFlag")
    public boolean videoScoreEvaluateFlag;

    public String getVideoChance() {
        return videoChance;
    }

    public boolean isVideoScoreEvaluateFlag() {
        return videoScoreEvaluateFlag;
    }

    public void setVideoChance(String videoChance) {
        this.videoChance = videoChance;
    }

    public void setVideoScoreEvaluateFlag(boolean videoScoreEvaluateFlag) {
        this.videoScoreEvaluateFlag = videoScoreEvaluateFlag;
    }

    @Override
    public String toString() {
        return "VideoCommentInfoBean{" +
                "videoChance='" + videoChance + '\'' +
                ", videoScoreEvaluateFlag=" + videoScoreEvaluateFlag +
                '}';
    }
}

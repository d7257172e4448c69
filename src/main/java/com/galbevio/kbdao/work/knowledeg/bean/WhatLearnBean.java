/*
 * Holds the values Gson maps for one knowledge point's video: ids, name, type, flags, the user's
 * position and score, text content, duration and two video links. Fields are public, with getters
 * and setters over the same values; the last three fields have their accessors placed after the
 * others but behave the same way. Nothing is computed here, and toString lists all sixteen fields.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class WhatLearnBean extends BaseModel {

    /**
     * collectFlag 收藏状态
     * typeId 类型
     * userCurrentPosSeconds 播放中视频时间
     * videoContent 视频文本
     * videoUrl 视频播放链接
     */

    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("collectFlag")
    public int collectFlag;
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("typeId")
    public int typeId;
    /**
     * An int flag like collectFlag; the class gives its values no meaning, so callers compare the
     * raw number.
     */
    @SerializedName("understandFlag")
    public int understandFlag;
    @SerializedName("userCurrentPosSeconds")
    public int userCurrentPosSeconds;
    /**
     * Both scores are floats, so a JSON value such as 4.5 keeps its fractional part; both read 0
     * when the key is absent.
     */
    @SerializedName("userVideoScore")
    public float userVideoScore;
    @SerializedName("videoContent")
    public String videoContent;
    /**
     * A long, unlike the int videoDuration in RqtLearnInfoBean, so copying it there needs an (int)
     * cast.
     */
    @SerializedName("videoDuration")
    public long videoDuration;
    @SerializedName("videoFullScore")
    public float videoFullScore;
    @SerializedName("videoUrl")
    public String videoUrl;
    /**
     * Second link beside videoUrl; it is null when the key is missing, so a caller choosing
     * between the two links has to check for null.
     */
    @SerializedName("highVideoUrl")
    public String highVideoUrl;
    /**
     * Boxed Integer, unlike the other numbers: a missing or JSON null value leaves it null rather
     * than 0, and unboxing it unchecked, as in int n = getCurrentSeqNo(), then throws
     * NullPointerException.
     */
    @SerializedName("currentSeqNo")
    public Integer currentSeqNo;
    /**
     * A String passed through unparsed; its format is whatever the JSON carried.
     */
    @SerializedName("userPlayVideoPeriod")
    public String userPlayVideoPeriod;

    public WhatLearnBean() {
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUnderstandFlag() {
        return understandFlag;
    }

    public int getUserCurrentPosSeconds() {
        return userCurrentPosSeconds;
    }

    public float getUserVideoScore() {
        return userVideoScore;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public float getVideoFullScore() {
        return videoFullScore;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUnderstandFlag(int understandFlag) {
        this.understandFlag = understandFlag;
    }

    public void setUserCurrentPosSeconds(int userCurrentPosSeconds) {
        this.userCurrentPosSeconds = userCurrentPosSeconds;
    }

    public void setUserVideoScore(float userVideoScore) {
        this.userVideoScore = userVideoScore;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFullScore(float videoFullScore) {
        this.videoFullScore = videoFullScore;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getHighVideoUrl() {
        return highVideoUrl;
    }

    public void setHighVideoUrl(String highVideoUrl) {
        this.highVideoUrl = highVideoUrl;
    }

    public Integer getCurrentSeqNo() {
        return currentSeqNo;
    }

    public void setCurrentSeqNo(Integer currentSeqNo) {
        this.currentSeqNo = currentSeqNo;
    }

    public String getUserPlayVideoPeriod() {
        return userPlayVideoPeriod;
    }

    public void setUserPlayVideoPeriod(String userPlayVideoPeriod) {
        this.userPlayVideoPeriod = userPlayVideoPeriod;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, and currentSeqNo prints as null without quotes
        // when unset.
        return "WhatLearnBean{" +
                "chapterId=" + chapterId +
                ", collectFlag=" + collectFlag +
                ", courseId=" + courseId +
                ", knowledgeId=" + knowledgeId +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", typeId=" + typeId +
                ", understandFlag=" + understandFlag +
                ", userCurrentPosSeconds=" + userCurrentPosSeconds +
                ", userVideoScore=" + userVideoScore +
                ", videoContent='" + videoContent + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoFullScore=" + videoFullScore +
                ", videoUrl='" + videoUrl + '\'' +
                ", highVideoUrl='" + highVideoUrl + '\'' +
                ", currentSeqNo=" + currentSeqNo +
                ", userPlayVideoPeriod='" + userPlayVideoPeriod + '\'' +
                '}';
    }
}

/*
 * Holds ids (chapter, course, knowledge point, member) and video playback figures as a mutable
 * object that Gson maps to and from JSON, each @SerializedName key matching its field name. Every
 * field is public and also has a plain getter and setter, so writing the field and calling the
 * setter change the same state. Nothing is checked or derived: ints stay 0 and Strings stay null
 * until set, and toString prints whatever is held.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RqtLearnInfoBean extends BaseModel {

    /**
     * No range check here; an id left unset is written to JSON as 0, not left out, because Gson
     * writes primitive fields even when they hold their default.
     */
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("courseId")
    public int courseId;           //课程id
    @SerializedName("knowledgeId")
    public int knowledgeId;        //知识点id
    @SerializedName("memberId")
    public int memberId;       //登录人员ID
    /**
     * Same name and type as WhatLearnBean.userCurrentPosSeconds, so that value copies across
     * without conversion.
     */
    @SerializedName("userCurrentPosSeconds")
    public int userCurrentPosSeconds;     //回放时间
    @SerializedName("userPlayEndFlag")
    public int userPlayEndFlag;        //播放标识
    /**
     * Kept as a String, so Gson writes the text exactly as set and applies no date format; when
     * left null Gson omits the key by default.
     */
    @SerializedName("userPlayEndTime")
    public String userPlayEndTime;          //结束时间
    @SerializedName("userPlaySpeed")
    public int userPlaySpeed;          //播放倍速
    @SerializedName("userPlayStartTime")
    public String userPlayStartTime;
    @SerializedName("userSpendSeconds")
    public int userSpendSeconds;       //播放视频时长
    /**
     * An int, while WhatLearnBean.videoDuration is a long, so copying that value here needs an
     * explicit (int) cast.
     */
    @SerializedName("videoDuration")
    public int videoDuration;     //视频时长

    /**
     * No-argument constructor that Gson can use when building an instance from JSON, with every
     * field at its default before values are filled in.
     */
    public RqtLearnInfoBean() {
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getUserCurrentPosSeconds() {
        return userCurrentPosSeconds;
    }

    public int getUserPlayEndFlag() {
        return userPlayEndFlag;
    }

    public String getUserPlayEndTime() {
        return userPlayEndTime;
    }

    public int getUserPlaySpeed() {
        return userPlaySpeed;
    }

    public String getUserPlayStartTime() {
        return userPlayStartTime;
    }

    public int getUserSpendSeconds() {
        return userSpendSeconds;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setUserCurrentPosSeconds(int userCurrentPosSeconds) {
        this.userCurrentPosSeconds = userCurrentPosSeconds;
    }

    public void setUserPlayEndFlag(int userPlayEndFlag) {
        this.userPlayEndFlag = userPlayEndFlag;
    }

    public void setUserPlayEndTime(String userPlayEndTime) {
        this.userPlayEndTime = userPlayEndTime;
    }

    public void setUserPlaySpeed(int userPlaySpeed) {
        this.userPlaySpeed = userPlaySpeed;
    }

    public void setUserPlayStartTime(String userPlayStartTime) {
        this.userPlayStartTime = userPlayStartTime;
    }

    public void setUserSpendSeconds(int userSpendSeconds) {
        this.userSpendSeconds = userSpendSeconds;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so an unset end time
        // prints as userPlayEndTime='null' and an unset speed as userPlaySpeed=0.
        return "RqtLearnInfoBean{" +
                "chapterId=" + chapterId +
                ", courseId=" + courseId +
                ", knowledgeId=" + knowledgeId +
                ", memberId=" + memberId +
                ", userCurrentPosSeconds=" + userCurrentPosSeconds +
                ", userPlayEndFlag=" + userPlayEndFlag +
                ", userPlayEndTime='" + userPlayEndTime + '\'' +
                ", userPlaySpeed=" + userPlaySpeed +
                ", userPlayStartTime='" + userPlayStartTime + '\'' +
                ", userSpendSeconds=" + userSpendSeconds +
                ", videoDuration=" + videoDuration +
                '}';
    }
}

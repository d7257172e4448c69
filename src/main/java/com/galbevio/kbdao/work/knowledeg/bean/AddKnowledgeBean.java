/*
 * Gson-mapped parameters for adding a knowledge point to a plan: chapter, course, knowledge,
 * member and type ids, a nullable full score and a video duration. Equality and hashing use
 * knowledgeId only, so collections treat any two beans with the same knowledgeId as one entry.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 添加知到计划参数
 */
public class AddKnowledgeBean extends BaseModel {

    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("knowledgeId")
    public int knowledgeId;
    /**
     * Boxed, so it stays null when unset, and toString then prints "null".
     */
    @SerializedName("fullScore")
    public Double fullScore;
    @SerializedName("memberId")
    public int memberId;
    @SerializedName("typeId")
    public int typeId;
    @SerializedName("videoDuration")
    public int videoDuration;


    /**
     * Only knowledgeId is compared. Beans with knowledgeId 7 but different chapterId or fullScore
     * are equal, so a HashSet keeps just the first one added.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AddKnowledgeBean)) {
            return false;
        }
        // The null and type checks run first, and instanceof also admits subclasses.
        if (this == obj) {
            return true;
        }
        AddKnowledgeBean bean = (AddKnowledgeBean) obj;
        return Objects.equals(this.knowledgeId, bean.knowledgeId);
    }

    /**
     * Hashes the same single field that equals compares, so equal beans land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(knowledgeId);
    }


    @Override
    public String toString() {
        return "AddKnowledgeBean{" +
                "chapterId=" + chapterId +
                ", courseId=" + courseId +
                ", knowledgeId=" + knowledgeId +
                ", fullScore=" + fullScore +
                ", memberId=" + memberId +
                ", typeId=" + typeId +
                ", videoDuration=" + videoDuration +
                '}';
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public Double getFullScore() {
        return fullScore;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getTypeId() {
        return typeId;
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

    public void setFullScore(Double fullScore) {
        this.fullScore = fullScore;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}

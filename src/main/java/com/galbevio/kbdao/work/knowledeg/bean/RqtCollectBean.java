/*
 * Gson-mapped request body for collecting a knowledge point: int chapter, course, knowledge and
 * member ids, the knowledge name, and a name for the collection. The int fields are primitive, so
 * Gson writes them even when never set, with the value 0.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RqtCollectBean extends BaseModel {

    @SerializedName("chapterId")
    public int chapterId;
    /**
     * Strings stay null unless set.
     */
    @SerializedName("collectName")
    public String collectName;
    @SerializedName("courseId")
    public int courseId;
    /**
     * Must be set explicitly, because an unset id is sent as 0.
     */
    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("memberId")
    public int memberId;

    /**
     * Quotes the two String fields, so an empty name shows as '' and a missing one as 'null'.
     */
    @Override
    public String toString() {
        return "RqtCollectBean{" +
                "chapterId=" + chapterId +
                ", collectName='" + collectName + '\'' +
                ", courseId=" + courseId +
                ", knowledgeId=" + knowledgeId +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", memberId=" + memberId +
                '}';
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getCollectName() {
        return collectName;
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

    public int getMemberId() {
        return memberId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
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

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}

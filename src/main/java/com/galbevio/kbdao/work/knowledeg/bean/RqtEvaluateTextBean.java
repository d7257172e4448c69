/*
 * Gson-mapped request body that reports whether a member understood a knowledge point: chapter,
 * course, knowledge and member ids plus an int understandFlag. Every field is primitive, so each
 * is serialized even when left at its default of 0.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RqtEvaluateTextBean extends BaseModel {

    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("memberId")
    public int memberId;
    /**
     * Integer flag whose meaning is set by the receiving side. An unset flag is sent as 0, the
     * same as an explicit 0.
     */
    @SerializedName("understandFlag")
    public int understandFlag;

    /**
     * Plain accessors over the public fields, which can also be written directly.
     */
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

    public int getUnderstandFlag() {
        return understandFlag;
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

    public void setUnderstandFlag(int understandFlag) {
        this.understandFlag = understandFlag;
    }

    @Override
    public String toString() {
        return "RqtEvaluateTextBean{" +
                "chapterId=" + chapterId +
                ", courseId=" + courseId +
                ", knowledgeId=" + knowledgeId +
                ", memberId=" + memberId +
                ", understandFlag=" + understandFlag +
                '}';
    }
}

/*
 * Detail record for one knowledge point filled by Gson: string ids, a name, a boxed type id,
 * question and exam counts, two free-text fields and loosely typed id and score. Boxed and Object
 * fields stay null when the JSON omits them, so readers must null-check before unboxing or
 * casting.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * 知识点的详情实体
 */
public class KnowledgeDetailBean extends BaseModel {

    /**
     * Object type: Gson stores a JSON number as Double and a string as String, so 12 reads back as
     * 12.0.
     */
    @SerializedName("id")
    public Object id;
    @SerializedName("knowledgeId")
    public String knowledgeId;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("courseId")
    public String courseId;
    @SerializedName("chapterId")
    public String chapterId;
    /**
     * Integer rather than int, so an absent key gives null. Unboxing it into an int would then
     * throw NullPointerException.
     */
    @SerializedName("typeId")
    public Integer typeId;
    /**
     * Loosely typed like id, so callers must inspect the runtime type before treating it as a
     * number.
     */
    @SerializedName("knowledgeScore")
    public Object knowledgeScore;
    /**
     * Null when absent. Code that adds it to examCount must handle either one being null.
     */
    @SerializedName("questionCount")
    public Integer questionCount;
    /**
     * Plain text shown as given, and null when the JSON omits it.
     */
    @SerializedName("howExam")
    public String howExam;
    @SerializedName("examCount")
    public Integer examCount;
    /**
     * Plain text like howExam, and null when the key is missing.
     */
    @SerializedName("whyLearn")
    public String whyLearn;


    @Override
    public String toString() {
        return "KnowledgeDetailBean{" +
                "id=" + id +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", typeId=" + typeId +
                ", knowledgeScore=" + knowledgeScore +
                ", questionCount=" + questionCount +
                ", howExam='" + howExam + '\'' +
                ", examCount=" + examCount +
                ", whyLearn='" + whyLearn + '\'' +
                '}';
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public String getHowExam() {
        return howExam;
    }

    public Object getId() {
        return id;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public Object getKnowledgeScore() {
        return knowledgeScore;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getWhyLearn() {
        return whyLearn;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public void setHowExam(String howExam) {
        this.howExam = howExam;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeScore(Object knowledgeScore) {
        this.knowledgeScore = knowledgeScore;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setWhyLearn(String whyLearn) {
        this.whyLearn = whyLearn;
    }
}

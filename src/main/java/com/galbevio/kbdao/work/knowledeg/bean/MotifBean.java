/*
 * Gson-mapped summary of one knowledge point: a loosely typed knowledge id, name, string course
 * and chapter ids, type, total and done question counts, and exam-method text.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class MotifBean extends BaseModel {

    /**
     * Object type: a numeric JSON id arrives as a Double, so 42 reads back as 42.0, and a string
     * id stays a String.
     */
    @SerializedName("knowledgeId")
    public Object knowledgeId;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("courseId")
    public String courseId;
    @SerializedName("chapterId")
    public String chapterId;
    /**
     * Primitive, so a missing typeId reads as 0 and cannot be told apart from an explicit 0.
     */
    @SerializedName("typeId")
    public int typeId;
    /**
     * Boxed, so it stays null when absent, while doneQuestionCount below defaults to 0. Any ratio
     * of the two must guard against null and zero.
     */
    @SerializedName("questionCount")
    public Integer questionCount;
    @SerializedName("doneQuestionCount")
    public int doneQuestionCount;
    @SerializedName("howExam")
    public String howExam;



    /**
     * Prints questionCount as "null" when absent and doneQuestionCount as 0.
     */
    @Override
    public String toString() {
        return "MotifBean{" +
                "knowledgeId=" + knowledgeId +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", typeId=" + typeId +
                ", questionCount=" + questionCount +
                ", doneQuestionCount=" + doneQuestionCount +
                ", howExam='" + howExam + '\'' +
                '}';
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public String getHowExam() {
        return howExam;
    }

    public Object getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDoneQuestionCount(int doneQuestionCount) {
        this.doneQuestionCount = doneQuestionCount;
    }

    public void setHowExam(String howExam) {
        this.howExam = howExam;
    }

    public void setKnowledgeId(Object knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }


}

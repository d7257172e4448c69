/*
 * Represents one card drawn for quick review, as Gson maps it from JSON: knowledge, course and
 * chapter references, a title, a sequence number and a list of correct answers. Unlike Question,
 * every identifier here is a String, so a value such as "012" is kept as sent and never parsed.
 * Fields are public and the accessors only pass values through, so both routes share the same
 * state.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 随机快抽
 */
public class ReviewFastMemoryCard implements Serializable {

    @SerializedName("knowledgeId")
    public String knowledgeId;
    @SerializedName("title")
    public String title;
    @SerializedName("courseId")
    public String courseId;
    @SerializedName("chapterId")
    public String chapterId;
    @SerializedName("courseName")
    public String courseName;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("reviewId")
    public String reviewId;
    /**
     * The only primitive field; when the key is absent it stays 0, while every other field stays
     * null.
     */
    @SerializedName("seqNo")
    public int seqNo;
    @SerializedName("correctArray")
    public List<String> correctArray;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getReviewId() {
        return reviewId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this card.
     */
    public List<String> getCorrectArray() {
        return correctArray;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setCorrectArray(List<String> correctArray) {
        this.correctArray = correctArray;
    }

    /**
     * Prints all nine fields in the order they are declared.
     */
    @Override
    public String toString() {
        return "ReviewFastMemoryCard{" +
                "knowledgeId='" + knowledgeId + '\'' +
                ", title='" + title + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", reviewId='" + reviewId + '\'' +
                ", seqNo=" + seqNo +
                ", correctArray=" + correctArray +
                '}';
    }
}

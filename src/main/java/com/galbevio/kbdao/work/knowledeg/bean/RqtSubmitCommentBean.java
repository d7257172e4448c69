/*
 * Holds a comment text, a video score and chapter, course, knowledge-point and member ids as a
 * mutable Gson-mapped object whose JSON keys equal the field names. Public fields and their
 * getters and setters share the same state, and nothing is validated.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RqtSubmitCommentBean extends BaseModel {

    /**
     * Gson can build instances through this constructor; all ints start at 0 and comment at null.
     */
    public RqtSubmitCommentBean() {
    }

    @SerializedName("chapterId")
    public int chapterId;
    /**
     * Left null, Gson omits the key when writing by default, while an empty string is written as
     * "".
     */
    @SerializedName("comment")
    public String comment;
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("memberId")
    public int memberId;
    @SerializedName("videoScore")
    public int videoScore; //视频评分

    public int getChapterId() {
        return chapterId;
    }

    public String getComment() {
        return comment;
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

    public int getVideoScore() {
        return videoScore;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setVideoScore(int videoScore) {
        this.videoScore = videoScore;
    }

    @Override
    public String toString() {
        // Only comment is quoted, e.g. comment='null' when never set.
        return "RqtSubmitCommentBean{" +
                "chapterId=" + chapterId +
                ", comment='" + comment + '\'' +
                ", courseId=" + courseId +
                ", knowledgeId=" + knowledgeId +
                ", memberId=" + memberId +
                ", videoScore=" + videoScore +
                '}';
    }
}

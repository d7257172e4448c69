/*
 * Models one quick-review card that Gson maps from JSON. A card holds a question text and its
 * answer, the course, chapter and knowledge point it belongs to, an ordering number, and a fuzzy
 * id and push id it is linked to. correctArray holds the accepted answers when a card has several.
 * Fields are public; the getters return a subset of them and toString prints every field.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FastMemoryCard {
    @SerializedName( "knowledgeId")
    public String knowledgeId;
    @SerializedName( "title")
    public String title;        //知识标题
    @SerializedName( "reviewContent")
    public String reviewContent;        //速记题目内容
    @SerializedName( "reviewAnswer")
    public String reviewAnswer;        //速记答案
    @SerializedName( "courseId")
    public String courseId;        //课程ID
    @SerializedName( "chapterId")
    public String chapterId;        //章节ID
    @SerializedName( "courseName")
    public String courseName;        //课程名称
    @SerializedName( "knowledgeName")
    public String knowledgeName;        //知识名称
    @SerializedName( "reviewId")
    public String reviewId;        //速记ID
    /**
     * seqNo is a primitive, so a card parsed without that key gets 0.
     */
    @SerializedName( "seqNo")
    public int                  seqNo;        //速记题目排序
    @SerializedName( "fuzzyId")
    public String fuzzyId;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getFuzzyId() {
        return fuzzyId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    /**
     * Returns pushId, which is declared further down next to correctArray; where a field sits in
     * the class does not change how Gson maps it.
     */
    public String getPushId() {
        return pushId;
    }

    public String getReviewAnswer() {
        return reviewAnswer;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public String getReviewId() {
        return reviewId;
    }

    /**
     * Stays null when the JSON omits correctArray, and toString then prints null.
     */
    @SerializedName( "correctArray")
    public List<String>     correctArray;  //对应的答案，多个
    @SerializedName( "pushId")
    public String pushId;        //关联的推送id

    @Override
    public String toString() {
        return "FastMemoryCard{" +
                "knowledgeId='" + knowledgeId + '\'' +
                ", title='" + title + '\'' +
                ", reviewContent='" + reviewContent + '\'' +
                ", reviewAnswer='" + reviewAnswer + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", reviewId='" + reviewId + '\'' +
                ", seqNo=" + seqNo +
                ", fuzzyId='" + fuzzyId + '\'' +
                ", correctArray=" + correctArray +
                ", pushId=" + pushId +
                '}';
    }
}

/*
 * Carries a course id together with score, count and duration totals, each bound to its JSON key
 * by annotation. Most totals are kept as Strings, while the planned knowledge count is an int and
 * its score total is a Double. The getters and setters copy values without conversion, and
 * toString joins all nine fields.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class MyPlanStatisBean extends BaseModel {

    @SerializedName("courseId")
    public String courseId;
    /**
     * Kept as a String. Gson's String adapter also accepts a JSON number and keeps its text, so
     * 85.5 arrives as "85.5". Arithmetic needs parsing first, and Integer.parseInt on "85.5"
     * throws NumberFormatException.
     */
    @SerializedName("userTotalScore")
    public String userTotalScore;
    @SerializedName("userTodayScoreCount")
    public String userTodayScoreCount;
    @SerializedName("scoreTips")
    public String scoreTips;
    @SerializedName("userRestVideoDuration")
    public String userRestVideoDuration;
    @SerializedName("userSubScore")
    public String userSubScore;
    @SerializedName("userTodayLearnPlanCount")
    public String userTodayLearnPlanCount;
    /**
     * A primitive int, so a missing key reads as 0. A fractional JSON value fails the parse,
     * unlike the String fields above, which take any number as text.
     */
    @SerializedName("userPlanedKnowledgeTotal")
    public int userPlanedKnowledgeTotal;
    /**
     * Double, which is null when the key is absent, so unboxing getUserPlanedKnowledgeScoreTotal()
     * needs a null check.
     */
    @SerializedName("userPlanedKnowledgeScoreTotal")
    public Double userPlanedKnowledgeScoreTotal;

    public String getCourseId() {
        return courseId;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public Double getUserPlanedKnowledgeScoreTotal() {
        return userPlanedKnowledgeScoreTotal;
    }

    public int getUserPlanedKnowledgeTotal() {
        return userPlanedKnowledgeTotal;
    }

    public String getUserRestVideoDuration() {
        return userRestVideoDuration;
    }

    public String getUserSubScore() {
        return userSubScore;
    }

    public String getUserTodayLearnPlanCount() {
        return userTodayLearnPlanCount;
    }

    public String getUserTodayScoreCount() {
        return userTodayScoreCount;
    }

    public String getUserTotalScore() {
        return userTotalScore;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public void setUserPlanedKnowledgeScoreTotal(Double userPlanedKnowledgeScoreTotal) {
        this.userPlanedKnowledgeScoreTotal = userPlanedKnowledgeScoreTotal;
    }

    public void setUserPlanedKnowledgeTotal(int userPlanedKnowledgeTotal) {
        this.userPlanedKnowledgeTotal = userPlanedKnowledgeTotal;
    }

    public void setUserRestVideoDuration(String userRestVideoDuration) {
        this.userRestVideoDuration = userRestVideoDuration;
    }

    public void setUserSubScore(String userSubScore) {
        this.userSubScore = userSubScore;
    }

    public void setUserTodayLearnPlanCount(String userTodayLearnPlanCount) {
        this.userTodayLearnPlanCount = userTodayLearnPlanCount;
    }

    public void setUserTodayScoreCount(String userTodayScoreCount) {
        this.userTodayScoreCount = userTodayScoreCount;
    }

    public void setUserTotalScore(String userTotalScore) {
        this.userTotalScore = userTotalScore;
    }

    @Override
    public String toString() {
        // String fields print quoted while the int and Double print bare. A null score total shows
        // as userPlanedKnowledgeScoreTotal=null, and a null String shows as 'null'.
        return "MyPlanStatisBean{" +
                "courseId='" + courseId + '\'' +
                ", userTotalScore='" + userTotalScore + '\'' +
                ", userTodayScoreCount='" + userTodayScoreCount + '\'' +
                ", scoreTips='" + scoreTips + '\'' +
                ", userRestVideoDuration='" + userRestVideoDuration + '\'' +
                ", userSubScore='" + userSubScore + '\'' +
                ", userTodayLearnPlanCount='" + userTodayLearnPlanCount + '\'' +
                ", userPlanedKnowledgeTotal=" + userPlanedKnowledgeTotal +
                ", userPlanedKnowledgeScoreTotal=" + userPlanedKnowledgeScoreTotal +
                '}';
    }
}

/*
 * Describes one knowledge item within a chapter or plan: identifiers, names, scores, tag and type
 * codes, counts, video durations and several display and selection flags, all filled by Gson from
 * the keys in @SerializedName. Each accessor reads or writes one field without checks. It is
 * Serializable so that HomeChapter can put a list of these into a Parcel, which stores each
 * element through Java serialization.
 */
package com.galbevio.kbdao.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeKnowledge implements Serializable, Cloneable {

    /**
     * Identifiers are strings here, while HomeChapter holds chapterId and courseId as ints; a JSON
     * number under these keys is still accepted and stored as its text.
     */
    @SerializedName("chapterId")
    public String chapterId;

    @SerializedName("chapterName")
    public String chapterName;

    /**
     * Counts come in two forms: primitive int fields default to 0 when the key is missing, while
     * Integer fields such as doneChapterExamCount stay null, so callers must check those for null
     * before unboxing.
     */
    @SerializedName("doneCorrectExamCount")
    public int doneCorrectExamCount;

    @SerializedName("doneChapterExamCount")
    public Integer doneChapterExamCount;


    @SerializedName("estimateExamTime")
    public Integer estimateExamTime;

    @SerializedName("courseId")
    public String courseId;

    /**
     * currentSeqNo and sort are primitive ints, so a missing key reads as 0, which is also an
     * ordinary value; the class keeps no record of whether the key was present.
     */
    @SerializedName("currentSeqNo")
    public int currentSeqNo;

    /**
     * estimateExamTime and estimateExamTimeCount are separate Integer fields under separate keys;
     * nothing here derives one from the other.
     */
    @SerializedName("estimateExamTimeCount")
    public Integer estimateExamTimeCount;

    @SerializedName("examCount")
    public Integer examCount;

    @SerializedName("filterScore")
    public int filterScore;

    /**
     * Primitive booleans default to false when the key is missing; isCheck and isTitleCheck have
     * setters, so callers can toggle them after parsing.
     */
    @SerializedName("isCheck")
    public boolean isCheck;

    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: a string stays a String, a
     * boolean becomes a Boolean and a number becomes a Double, e.g. 1 reads back as 1.0;
     * resourceId behaves the same way.
     */
    @SerializedName("isFree")
    public Object isFree;

    @SerializedName("isTitleCheck")
    public boolean isTitleCheck;

    @SerializedName("knowledgeId")
    public String knowledgeId;

    @SerializedName("knowledgeName")
    public String knowledgeName;

    /**
     * A boxed Double, so an absent score stays null rather than 0.0.
     */
    @SerializedName("knowledgeScore")
    public Double knowledgeScore;

    @SerializedName("planId")
    public String planId;

    @SerializedName("questionCount")
    public Integer questionCount;

    /**
     * Stored as a plain string; this class does not resolve it to another HomeKnowledge.
     */
    @SerializedName("relationKnowledgeId")
    public String relationKnowledgeId;

    @SerializedName("resourceId")
    public Object resourceId;

    @SerializedName("sort")
    public int sort;

    @SerializedName("tagId")
    public int tagId;

    @SerializedName("tagName")
    public String tagName;

    @SerializedName("typeId")
    public int typeId;

    @SerializedName("userFullScorFlag")
    public int userFullScorFlag;

    /**
     * Both video durations are Integer and may be null; the class keeps them independent and does
     * not relate learnedVideoDuration to videoDuration.
     */
    @SerializedName("videoDuration")
    public Integer videoDuration;

    @SerializedName("learnedVideoDuration")
    public Integer learnedVideoDuration;

    @SerializedName("learning")
    public boolean learning;

    @SerializedName("isShowTitle")
    public boolean isShowTitle;

    /**
     * doneExamCount, doneQuestionCount and doneChapterExamCount are separate nullable counts from
     * their own keys, whereas doneCorrectExamCount is a primitive int.
     */
    @SerializedName("doneExamCount")
    public Integer doneExamCount;

    @SerializedName("doneQuestionCount")
    public Integer doneQuestionCount;



    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getDoneCorrectExamCount() {
        return doneCorrectExamCount;
    }

    public void setDoneCorrectExamCount(int doneCorrectExamCount) {
        this.doneCorrectExamCount = doneCorrectExamCount;
    }

    public Integer getDoneChapterExamCount() {
        return doneChapterExamCount;
    }

    public void setDoneChapterExamCount(Integer doneChapterExamCount) {
        this.doneChapterExamCount = doneChapterExamCount;
    }

    public Integer getEstimateExamTime() {
        return estimateExamTime;
    }

    public void setEstimateExamTime(Integer estimateExamTime) {
        this.estimateExamTime = estimateExamTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCurrentSeqNo() {
        return currentSeqNo;
    }

    public void setCurrentSeqNo(int currentSeqNo) {
        this.currentSeqNo = currentSeqNo;
    }

    public Integer getEstimateExamTimeCount() {
        return estimateExamTimeCount;
    }

    public void setEstimateExamTimeCount(Integer estimateExamTimeCount) {
        this.estimateExamTimeCount = estimateExamTimeCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public int getFilterScore() {
        return filterScore;
    }

    public void setFilterScore(int filterScore) {
        this.filterScore = filterScore;
    }

    /**
     * The getter for isCheck is named getIsCheck rather than isCheck, and getIsTitleCheck below
     * follows the same pattern.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public Object getIsFree() {
        return isFree;
    }

    public void setIsFree(Object isFree) {
        this.isFree = isFree;
    }

    public boolean getIsTitleCheck() {
        return isTitleCheck;
    }

    /**
     * The setter for isTitleCheck is named setTitleCheck, unlike its getter getIsTitleCheck; Gson
     * works on the fields directly, so these method names do not affect JSON keys.
     */
    public void setTitleCheck(boolean titleCheck) {
        isTitleCheck = titleCheck;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public Double getKnowledgeScore() {
        return knowledgeScore;
    }

    public void setKnowledgeScore(Double knowledgeScore) {
        this.knowledgeScore = knowledgeScore;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public String getRelationKnowledgeId() {
        return relationKnowledgeId;
    }

    public void setRelationKnowledgeId(String relationKnowledgeId) {
        this.relationKnowledgeId = relationKnowledgeId;
    }

    public Object getResourceId() {
        return resourceId;
    }

    public void setResourceId(Object resourceId) {
        this.resourceId = resourceId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getUserFullScorFlag() {
        return userFullScorFlag;
    }

    public void setUserFullScorFlag(int userFullScorFlag) {
        this.userFullScorFlag = userFullScorFlag;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Integer getLearnedVideoDuration() {
        return learnedVideoDuration;
    }

    public void setLearnedVideoDuration(Integer learnedVideoDuration) {
        this.learnedVideoDuration = learnedVideoDuration;
    }

    public boolean getLearning() {
        return learning;
    }

    public void setLearning(boolean learning) {
        this.learning = learning;
    }

    /**
     * This getter shares the name isShowTitle with its field, and its setter is setShowTitle; Java
     * allows a method and a field to have the same name.
     */
    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }


    public Integer getDoneExamCount() {
        return doneExamCount;
    }

    public void setDoneExamCount(Integer doneExamCount) {
        this.doneExamCount = doneExamCount;
    }


    public Integer getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public void setDoneQuestionCount(Integer doneQuestionCount) {
        this.doneQuestionCount = doneQuestionCount;
    }

    /**
     * Prints every field in its own order rather than declaration order, and labels the output
     * with the prefix MyPlanBean.
     */
    @Override
    public String toString() {
        return "MyPlanBean{" +
                "courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", filterScore=" + filterScore +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", videoDuration=" + videoDuration +
                ", knowledgeScore=" + knowledgeScore +
                ", typeId=" + typeId +
                ", tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", questionCount=" + questionCount +
                ", examCount=" + examCount +
                ", doneExamCount=" + doneExamCount +
                ", estimateExamTimeCount=" + estimateExamTimeCount +
                ", sort=" + sort +
                ", relationKnowledgeId='" + relationKnowledgeId + '\'' +
                ", isFree=" + isFree +
                ", resourceId=" + resourceId +
                ", currentSeqNo=" + currentSeqNo +
                ", isCheck=" + isCheck +
                ", isTitleCheck=" + isTitleCheck +
                ", planId='" + planId + '\'' +
                ", userFullScorFlag=" + userFullScorFlag +
                ", learning=" + learning +
                ", isShowTitle=" + isShowTitle +
                ", doneCorrectExamCount=" + doneCorrectExamCount +
                ", doneQuestionCount=" + doneQuestionCount +
                ", doneChapterExamCount=" + doneChapterExamCount +
                ", learnedVideoDuration=" + learnedVideoDuration +
                ", estimateExamTime=" + estimateExamTime +
                '}';
    }
}

/*
 * Holds one plan item parsed by Gson, with each field bound to its JSON key by annotation. The
 * getters and setters only copy values in and out, with no checks or conversion. Counts and
 * durations use Integer and the score uses Double, so these can be null when the JSON lacks them,
 * while the int and boolean fields fall back to 0 and false. toString joins every field into one
 * line in declaration order.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * Plan entry for one knowledge point within a course and chapter. Each field's SerializedName string equals
 * its name, and renaming a field leaves that string unchanged.
 */
public class MyPlanBean extends BaseModel {

    @SerializedName("courseId")
    public String courseId;
    @SerializedName("chapterId")
    public String chapterId;
    @SerializedName("knowledgeId")
    public String knowledgeId;
    /**
     * A primitive int, so a missing key reads as 0. A fractional JSON value such as 2.5 makes Gson
     * fail the whole parse rather than truncate it.
     */
    @SerializedName("filterScore")
    public int filterScore;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("chapterName")
    public String chapterName;
    /**
     * Integer rather than int, so a missing key leaves null. Code that unboxes getVideoDuration()
     * into an int then throws NullPointerException.
     */
    @SerializedName("videoDuration")
    public Integer videoDuration;
    /**
     * Double accepts fractional scores such as 2.5, unlike the int filterScore, and is null when
     * the key is absent.
     */
    @SerializedName("knowledgeScore")
    public Double knowledgeScore;
    @SerializedName("typeId")
    public int typeId;
    @SerializedName("tagId")
    public int tagId;
    @SerializedName("tagName")
    public String tagName;
    /**
     * These Integer counts can each be null independently, so any arithmetic between them needs a
     * null check on both first. For example, with examCount 10 and doneExamCount null, examCount -
     * doneExamCount throws NullPointerException.
     */
    @SerializedName("questionCount")
    public Integer questionCount;
    @SerializedName("examCount")
    public Integer examCount;
    @SerializedName("doneExamCount")
    public Integer doneExamCount;
    @SerializedName("estimateExamTimeCount")
    public Integer estimateExamTimeCount;
    @SerializedName("sort")
    public int sort;
    @SerializedName("relationKnowledgeId")
    public String relationKnowledgeId;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON token: a number becomes a
     * Double (1 is stored as 1.0), a string becomes a String, true or false becomes a Boolean, and
     * a JSON object becomes a map. Callers must test the type before casting.
     */
    @SerializedName("isFree")
    public Object isFree;
    /**
     * Gets the same Object handling as isFree, so a numeric id such as 12 arrives as the Double
     * 12.0. Comparing it with a String id needs a conversion first.
     */
    @SerializedName("resourceId")
    public Object resourceId;
    @SerializedName("currentSeqNo")
    public int currentSeqNo;
    @SerializedName("isCheck")
    public boolean isCheck;
    /**
     * The getter is getIsTitleCheck but the setter is setTitleCheck. Gson reads and writes the
     * field itself, so these accessor names do not affect the JSON key.
     */
    @SerializedName("isTitleCheck")
    public boolean isTitleCheck;
    @SerializedName("planId")
    public String planId;
    @SerializedName("userFullScoreFlag")
    public int userFullScoreFlag;
    @SerializedName("learning")
    public boolean learning;
    /**
     * The field and its getter share the name isShowTitle, which Java allows because fields and
     * methods use separate namespaces. The setter is setShowTitle.
     */
    @SerializedName("isShowTitle")
    public boolean isShowTitle;
    /**
     * Unlike the other done counts, this one is a primitive int, so a missing key reads as 0
     * rather than null and cannot be told apart from a real zero.
     */
    @SerializedName("doneCorrectExamCount")
    public int doneCorrectExamCount;
    @SerializedName("doneQuestionCount")
    public Integer doneQuestionCount;
    @SerializedName("doneChapterExamCount")
    public Integer doneChapterExamCount;
    @SerializedName("learnedVideoDuration")
    public Integer learnedVideoDuration;
    @SerializedName("estimateExamTime")
    public Integer estimateExamTime;

    /**
     * Each getter returns the stored field as is, with no defaulting, so the Integer, Double and
     * Object getters can return null.
     */
    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public int getFilterScore() {
        return filterScore;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public Double getKnowledgeScore() {
        return knowledgeScore;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public Integer getDoneExamCount() {
        return doneExamCount;
    }

    public Integer getEstimateExamTimeCount() {
        return estimateExamTimeCount;
    }

    public int getSort() {
        return sort;
    }

    public String getRelationKnowledgeId() {
        return relationKnowledgeId;
    }

    public Object getIsFree() {
        return isFree;
    }

    public Object getResourceId() {
        return resourceId;
    }

    public int getCurrentSeqNo() {
        return currentSeqNo;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public boolean getIsTitleCheck() {
        return isTitleCheck;
    }

    public String getPlanId() {
        return planId;
    }

    public int getUserFullScoreFlag() {
        return userFullScoreFlag;
    }

    public boolean getLearning() {
        return learning;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public int getDoneCorrectExamCount() {
        return doneCorrectExamCount;
    }

    public Integer getDoneQuestionCount() {
        return doneQuestionCount;
    }

    public Integer getDoneChapterExamCount() {
        return doneChapterExamCount;
    }

    public Integer getLearnedVideoDuration() {
        return learnedVideoDuration;
    }

    public Integer getEstimateExamTime() {
        return estimateExamTime;
    }
    
    /**
     * The setters assign without validation. The Integer and Double ones accept null, which later
     * prints as null in toString and fails on unboxing.
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCurrentSeqNo(int currentSeqNo) {
        this.currentSeqNo = currentSeqNo;
    }

    public void setDoneChapterExamCount(Integer doneChapterExamCount) {
        this.doneChapterExamCount = doneChapterExamCount;
    }

    public void setDoneCorrectExamCount(int doneCorrectExamCount) {
        this.doneCorrectExamCount = doneCorrectExamCount;
    }

    public void setDoneExamCount(Integer doneExamCount) {
        this.doneExamCount = doneExamCount;
    }

    public void setDoneQuestionCount(Integer doneQuestionCount) {
        this.doneQuestionCount = doneQuestionCount;
    }

    public void setEstimateExamTime(Integer estimateExamTime) {
        this.estimateExamTime = estimateExamTime;
    }

    public void setEstimateExamTimeCount(Integer estimateExamTimeCount) {
        this.estimateExamTimeCount = estimateExamTimeCount;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public void setFilterScore(int filterScore) {
        this.filterScore = filterScore;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setIsFree(Object isFree) {
        this.isFree = isFree;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeScore(Double knowledgeScore) {
        this.knowledgeScore = knowledgeScore;
    }

    public void setLearnedVideoDuration(Integer learnedVideoDuration) {
        this.learnedVideoDuration = learnedVideoDuration;
    }

    public void setLearning(boolean learning) {
        this.learning = learning;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setRelationKnowledgeId(String relationKnowledgeId) {
        this.relationKnowledgeId = relationKnowledgeId;
    }

    public void setResourceId(Object resourceId) {
        this.resourceId = resourceId;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTitleCheck(boolean titleCheck) {
        isTitleCheck = titleCheck;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserFullScoreFlag(int userFullScoreFlag) {
        this.userFullScoreFlag = userFullScoreFlag;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and others are not. A null courseId therefore
        // prints as courseId='null', the same text as the four-letter string, while an Object
        // field holding 1.0 prints as isFree=1.0.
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
                ", userFullScorFlag=" + userFullScoreFlag +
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

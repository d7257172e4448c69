/*
 * Flash card record read through Gson: string ids for knowledge, course, chapter and memory, the
 * card's content and answer text, and loosely typed title, course name and knowledge name.
 * Accessors read and write the public fields, and toString quotes only the String-typed fields.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * 闪卡数据类
 */
public class FlashCardBean extends BaseModel {

    @SerializedName("knowledgeId")
    public String knowledgeId;
    /**
     * Declared as Object, so Gson fills it from whatever JSON arrives. A string stays a String, a
     * number becomes a Double (5 reads back as 5.0), and a JSON object becomes a map.
     */
    @SerializedName("title")
    public Object title;
    @SerializedName("memoryContent")
    public String memoryContent;
    @SerializedName("memoryAnswer")
    public String memoryAnswer;
    /**
     * Ids are kept as Strings, so callers must parse them before any numeric use.
     */
    @SerializedName("courseId")
    public String courseId;
    @SerializedName("chapterId")
    public String chapterId;
    @SerializedName("courseName")
    public Object courseName;
    @SerializedName("knowledgeName")
    public Object knowledgeName;
    /**
     * Unlike the Object fields, a non-string JSON value here must be convertible to String by
     * Gson, or parsing fails.
     */
    @SerializedName("memoryId")
    public String memoryId;


    @Override
    public String toString() {
        return "FlashCardBean{" +
                "knowledgeId='" + knowledgeId + '\'' +
                ", title=" + title +
                ", memoryContent='" + memoryContent + '\'' +
                ", memoryAnswer='" + memoryAnswer + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", courseName=" + courseName +
                ", knowledgeName=" + knowledgeName +
                ", memoryId='" + memoryId + '\'' +
                '}';
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Callers must check the runtime type before casting, because the JSON shape decides what is
     * stored.
     */
    public Object getCourseName() {
        return courseName;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public Object getKnowledgeName() {
        return knowledgeName;
    }

    public String getMemoryAnswer() {
        return memoryAnswer;
    }

    public String getMemoryContent() {
        return memoryContent;
    }

    public String getMemoryId() {
        return memoryId;
    }

    public Object getTitle() {
        return title;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(Object courseName) {
        this.courseName = courseName;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(Object knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setMemoryAnswer(String memoryAnswer) {
        this.memoryAnswer = memoryAnswer;
    }

    public void setMemoryContent(String memoryContent) {
        this.memoryContent = memoryContent;
    }

    public void setMemoryId(String memoryId) {
        this.memoryId = memoryId;
    }

    public void setTitle(Object title) {
        this.title = title;
    }


}

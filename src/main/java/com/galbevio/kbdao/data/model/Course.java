/*
 * A course summary that Gson fills from JSON: an id, a name, and done, total and error counts,
 * with plain getters and setters. courseId is a boxed Integer, so a missing or null key leaves it
 * null. The three counts are primitive ints and default to 0.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程信息
 */
public class Course implements Serializable {

    /**
     * Because this is boxed, unboxing getCourseId() into an int throws NullPointerException when
     * the JSON had no courseId.
     */
    @SerializedName("courseId")
    public Integer courseId;
    @SerializedName("courseName")
    public String courseName;
    @SerializedName("doneCount")
    public int doneCount;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("errorCount")
    public int errorCount;

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * Gson uses this empty constructor to create the instance before it assigns the fields.
     */
    public Course() {
    }

    @Override
    public String toString() {
        return "Course{" +
                "courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", doneCount=" + doneCount +
                ", totalCount=" + totalCount +
                ", errorCount=" + errorCount +
                '}';
    }
}

/*
 * Serializable bean for one course: its id and name, a planned flag and exam description texts.
 * Only the id and name have setters.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

/**
 * A course of the home course switcher. courseId is a numeric string.
 */
public class CourseBean extends BaseModel {
    public String courseId;
    public String courseName;
    /**
     * Read through getUserPlanedFlag. It has no setter, so it is only set through the public field
     * or deserialization.
     */
    public boolean userPlanedFlag;
    public String scoreRule;
    public String examIntroduction;
    public String examPlanGuide;
    public String examDate;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public boolean getUserPlanedFlag() {
        return userPlanedFlag;
    }

    public String getScoreRule() {
        return scoreRule;
    }

    public String getExamIntroduction() {
        return examIntroduction;
    }

    public String getExamPlanGuide() {
        return examPlanGuide;
    }

    public String getExamDate() {
        return examDate;
    }
}

/*
 * Gson-mapped totals describing a plan after knowledge points are added: question, exam and
 * planned-knowledge counts, the duration and count of the newly added knowledge, and the summed
 * score of planned knowledge. Every field is primitive, so any key missing from the JSON reads as
 * 0 or 0.0 instead of null.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RemindAddBean extends BaseModel {

    /**
     * A total of 0 may mean either a real zero or a missing key, and the two cannot be told apart
     * here.
     */
    @SerializedName("totalQuestionCount")
    public int totalQuestionCount;
    @SerializedName("totalExamCount")
    public int totalExamCount;
    @SerializedName("totalPlanedKnowledge")
    public int totalPlanedKnowledge;
    /**
     * Integer only, so a fractional duration in the JSON fails to parse as an int.
     */
    @SerializedName("newPlanKnowledgeDuration")
    public int newPlanKnowledgeDuration;
    /**
     * Double, so a score such as 87.5 keeps its fraction, while every other total is truncated to
     * an int by type.
     */
    @SerializedName("totalPlanedKnowledgeScore")
    public double totalPlanedKnowledgeScore;
    /**
     * Counts only the knowledge newly added in this step, while totalPlanedKnowledge counts
     * everything planned.
     */
    @SerializedName("newAddPlanedKnowledgeCount")
    public int newAddPlanedKnowledgeCount;

    @Override
    public String toString() {
        return "RemindAddBean{" +
                "totalQuestionCount=" + totalQuestionCount +
                ", totalExamCount=" + totalExamCount +
                ", totalPlanedKnowledge=" + totalPlanedKnowledge +
                ", newPlanKnowledgeDuration=" + newPlanKnowledgeDuration +
                ", totalPlanedKnowledgeScore=" + totalPlanedKnowledgeScore +
                ", newAddPlanedKnowledgeCount=" + newAddPlanedKnowledgeCount +
                '}';
    }

    public int getNewAddPlanedKnowledgeCount() {
        return newAddPlanedKnowledgeCount;
    }

    public int getNewPlanKnowledgeDuration() {
        return newPlanKnowledgeDuration;
    }

    public int getTotalExamCount() {
        return totalExamCount;
    }

    public int getTotalPlanedKnowledge() {
        return totalPlanedKnowledge;
    }

    public double getTotalPlanedKnowledgeScore() {
        return totalPlanedKnowledgeScore;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public void setNewAddPlanedKnowledgeCount(int newAddPlanedKnowledgeCount) {
        this.newAddPlanedKnowledgeCount = newAddPlanedKnowledgeCount;
    }

    public void setNewPlanKnowledgeDuration(int newPlanKnowledgeDuration) {
        this.newPlanKnowledgeDuration = newPlanKnowledgeDuration;
    }

    public void setTotalExamCount(int totalExamCount) {
        this.totalExamCount = totalExamCount;
    }

    public void setTotalPlanedKnowledge(int totalPlanedKnowledge) {
        this.totalPlanedKnowledge = totalPlanedKnowledge;
    }

    public void setTotalPlanedKnowledgeScore(double totalPlanedKnowledgeScore) {
        this.totalPlanedKnowledgeScore = totalPlanedKnowledgeScore;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }
}

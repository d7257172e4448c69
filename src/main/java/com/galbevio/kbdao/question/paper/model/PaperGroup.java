/*
 * Data holder for one group of questions inside a paper, filled by Gson from the JSON keys named
 * in each @SerializedName. It carries the group's own score, score rule and question type
 * alongside its Question list. PaperOverview keeps a list of these in its groups field.
 */
package com.galbevio.kbdao.question.paper.model;

import com.google.gson.annotations.SerializedName;
import com.galbevio.kbdao.data.model.Question;

import java.io.Serializable;
import java.util.List;

public class PaperGroup implements Serializable {

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("name")
    public String name;

    @SerializedName("paperId")
    public int paperId;

    @SerializedName("questionType")
    public int questionType;

    @SerializedName("score")
    public double score;

    @SerializedName("scoreRule")
    public String scoreRule;

    @SerializedName("questions")
    public List<Question> questions;

    /**
     * Lists every field, with the question list printed through its own toString.
     */
    @Override
    public String toString() {
        return "PaperGroup{" +
                "groupId=" + groupId +
                ", name='" + name + '\'' +
                ", paperId=" + paperId +
                ", questionType=" + questionType +
                ", score=" + score +
                ", scoreRule='" + scoreRule + '\'' +
                ", questions=" + questions +
                '}';
    }
}

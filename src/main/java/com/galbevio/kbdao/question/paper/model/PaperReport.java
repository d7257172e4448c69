/*
 * Gson-mapped result counts for a paper: right, partly right, wrong and unanswered questions, the
 * total, the time spent and the score. PaperOverview holds one in its info field.
 */
package com.galbevio.kbdao.question.paper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaperReport implements Serializable {

    @SerializedName("allRightNum")
    public int allRightNum;

    @SerializedName("doTime")
    public int doTime;

    @SerializedName("errorNum")
    public int errorNum;

    @SerializedName("nodoNum")
    public int nodoNum;

    @SerializedName("partRightNum")
    public int partRightNum;

    @SerializedName("score")
    public double score;

    @SerializedName("totalNum")
    public int totalNum;
}

/*
 * Gson-mapped summary of one paper: its name, course, limits, scores and timestamps as the JSON
 * provides them, plus a nested PaperReport in info and the paper's PaperGroup list in groups. It
 * implements Serializable, as do the nested types, so the whole tree can go through Java
 * serialization.
 */
package com.galbevio.kbdao.question.paper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaperOverview implements Serializable {

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("courseId")
    public int courseId;

    @SerializedName("count")
    public String count;

    @SerializedName("deleted")
    public int deleted;

    @SerializedName("info")
    public PaperReport info;

    @SerializedName("limitTime")
    public int limitTime;

    /**
     * Boxed type, as are paperScore, serverTimestamp and paperLimitTime, so an absent or null JSON
     * value stays null rather than becoming 0.
     */
    @SerializedName("memberScore")
    public Double memberScore;

    @SerializedName("paperId")
    public int paperId;

    @SerializedName("paperName")
    public String paperName;

    @SerializedName("paperScore")
    public Double paperScore;

    @SerializedName("sort")
    public int sort;

    @SerializedName("submitTime")
    public String submitTime;

    @SerializedName("typeId")
    public int typeId;

    @SerializedName("updateTime")
    public String updateTime;

    @SerializedName("serverTimestamp")
    public Long serverTimestamp;

    @SerializedName("paperLimitTime")
    public Integer paperLimitTime;

    @SerializedName("groups")
    public List<PaperGroup> groups;
}

/*
 * A Gson-mapped record that links a member, by id and nickname, to a knowledge item within a
 * course and chapter. It has its own id, a deleted marker stored as an int, and create and update
 * times kept as unparsed strings.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Collect implements Serializable {
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("memberId")
    public int memberId;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("id")
    public int id;
    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("knowledgeName")
    public String knowledgeName;
    @SerializedName("deleted")
    public int deleted;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
}

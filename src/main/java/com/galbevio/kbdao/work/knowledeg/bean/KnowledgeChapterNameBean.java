/*
 * Gson-mapped pair of a chapter's name and its id, both kept as Strings.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class KnowledgeChapterNameBean extends BaseModel {

    @SerializedName("chapterName")
    public String chapterName;
    @SerializedName("chapterId")
    public String chapterId;


    /**
     * The chapter id is printed without quotes even though it is a String.
     */
    @Override
    public String toString() {
        return "KnowledgeChapterNameBean{" +
                "chapterName='" + chapterName + '\'' +
                ", chapterId=" + chapterId +
                '}';
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}

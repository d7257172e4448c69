/*
 * Holds one learning position: a knowledge id and name, a type code and a sequence number, filled
 * by Gson from the named keys and read back through plain accessors.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class LearningBean extends BaseModel {

    @SerializedName("knowledgeId")
    public String knowledgeId;

    /**
     * Boxed, so a missing typeId stays null, while seqNo below is a primitive that falls back to
     * 0; callers unboxing getTypeId must check for null first.
     */
    @SerializedName("typeId")
    public Integer typeId;

    @SerializedName("seqNo")
    public int seqNo;

    @SerializedName("knowledgeName")
    public String knowledgeName;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    @Override
    public String toString() {
        return "LearningBean{" +
                "knowledgeId='" + knowledgeId + '\'' +
                ", typeId=" + typeId +
                ", seqNo=" + seqNo +
                ", knowledgeName='" + knowledgeName + '\'' +
                '}';
    }
}

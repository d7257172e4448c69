/*
 * Gson-mapped request pairing a knowledge id with a sequence number. Both fields are int, so
 * either one is sent as 0 when unset.
 */
package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RqtKnowledgeDetailBean extends BaseModel {

    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("seqNo")
    public int seqNo;

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String toString() {
        return "RqtKnowledgeDetailBean{" +
                "knowledgeId=" + knowledgeId +
                ", seqNo=" + seqNo +
                '}';
    }
}

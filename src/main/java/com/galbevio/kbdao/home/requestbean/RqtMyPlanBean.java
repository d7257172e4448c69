/*
 * Holds the parameters of a paged request: a member id, a course id, a current sequence number, a
 * page number, a page size and a type code. Each field's Gson @SerializedName key matches its
 * field name, so Gson maps the bean to and from a JSON object with those six keys. The fields are
 * public and are also wrapped by getters and setters, so both routes read and write the same
 * state. Unset int fields stay 0 and are still written, while Gson by default leaves a null
 * memberId out.
 */
package com.galbevio.kbdao.home.requestbean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public  class RqtMyPlanBean  extends BaseModel {

    //用户id
    @SerializedName("memberId")
    public String memberId;

    //课程id
    @SerializedName("courseId")
    public int courseId;

    //考试
    @SerializedName("curSeqNo")
    public int curSeqNo;

    //页码
    @SerializedName("pageNum")
    public int pageNum;



    //每页多少条数据
    @SerializedName("pageSize")
    public int pageSize;


    @SerializedName("type")
    public int type;



    public int getCourseId() {
        return courseId;
    }

    public int getCurSeqNo() {
        return curSeqNo;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getType() {
        return type;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCurSeqNo(int curSeqNo) {
        this.curSeqNo = curSeqNo;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Wraps courseId and memberId in single quotes, so a null memberId prints as 'null'.
     */
    @Override
    public String toString() {
        return "RqtMyPlanBean{" +
                "courseId='" + courseId + '\'' +
                ", curSeqNo=" + curSeqNo +
                ", memberId='" + memberId + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", type=" + type +
                '}';
    }
}

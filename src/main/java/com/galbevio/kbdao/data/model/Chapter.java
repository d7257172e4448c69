/*
 * Describes one chapter, which Gson parses from JSON and Android passes between components through
 * a Parcel. Done, correct, memory-card and estimated-exam counts sit beside a total, a knowledge
 * list and a list of planned knowledge ids kept as strings. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order. Because knowledgeList and
 * knowledgeCount are not parcelled, a Chapter rebuilt from a Parcel has a null knowledgeList and a
 * knowledgeCount of 0.
 */
package com.galbevio.kbdao.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 章节信息
 */
public class Chapter implements Parcelable {

    /**
     * The estimateExamTime field is printed under the label "estimateExamTimeCount", and
     * knowledgeCount is left out.
     */
    @Override
    public String toString() {
        return "Chapter{" +
                "chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseId=" + courseId +
                ", doneCount=" + doneCount +
                ", correctCount=" + correctCount +
                ", memoryCardShowCount=" + memoryCardShowCount +
                ", estimateExamTimeCount=" + estimateExamTime +
                ", totalCount=" + totalCount +
                ", knowledgeList=" + knowledgeList +
                ", planedKnowledgeIds=" + planedKnowledgeIds +
                '}';
    }

    public int getMemoryCardShowCount() {
        return memoryCardShowCount;
    }

    @SerializedName("chapterId")
    public int chapterId;

    @SerializedName("chapterName")
    public String chapterName;

    @SerializedName("courseId")
    public int courseId;

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    @SerializedName("doneCount")
    public int doneCount;


    public int getEstimateExamTime() {
        return estimateExamTime;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    @SerializedName("correctCount")
    public int correctCount;

    @SerializedName("memoryCardShowCount")
    public int memoryCardShowCount;

    @SerializedName("estimateExamTime")
    public int estimateExamTime;

    /**
     * Gson fills this from either "totalCount" or "errorCount", so the same field holds whichever
     * of the two keys the response uses.
     */
    @SerializedName(alternate = {"errorCount"}, value = "totalCount")
    public int totalCount;

    @SerializedName("knowledgeList")
    public List<Knowledge> knowledgeList;

    /**
     * The JSON key is "count". This value lives only in memory, because it is neither parcelled
     * nor printed.
     */
    @SerializedName("count")
    public int knowledgeCount;

    /**
     * Accepts either "planedKnowledgeIds" or "knowledgeIds". The ids stay strings here, while
     * Knowledge.knowledgeId is an int.
     */
    @SerializedName(alternate = {"knowledgeIds"}, value = "planedKnowledgeIds")
    public List<String> planedKnowledgeIds;

    public List<String> getPlanedKnowledgeIds() {
        return planedKnowledgeIds;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Knowledge> getKnowledgeList() {
        return knowledgeList;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setKnowledgeList(List<Knowledge> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }


    /**
     * A no-argument constructor next to the Parcel one lets Gson create an empty instance before
     * it sets the fields.
     */
    public Chapter() {
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional: the order is chapterId, chapterName, courseId, doneCount,
        // correctCount, memoryCardShowCount, estimateExamTime, totalCount, then the id list. Any
        // new field must be added at the same position in Chapter(Parcel).
        dest.writeInt(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeInt(this.courseId);
        dest.writeInt(this.doneCount);
        dest.writeInt(this.correctCount);
        dest.writeInt(this.memoryCardShowCount);
        dest.writeInt(this.estimateExamTime);
        dest.writeInt(this.totalCount);
        // writeStringList records a null list as a null marker, and createStringArrayList turns
        // that marker back into null, so a null id list stays null after the round trip.
        dest.writeStringList(this.planedKnowledgeIds);
    }

    /**
     * The Parcelable framework finds this CREATOR to rebuild single instances through
     * Chapter(Parcel) and to allocate typed arrays.
     */
    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel parcel) {
            return new Chapter(parcel);
        }

        @Override
        public Chapter[] newArray(int i) {
            return new Chapter[i];
        }
    };

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Reading in any other order
     * would put one field's value into another field, for example a count into courseId.
     */
    public Chapter(Parcel in) {
        this.chapterId = in.readInt();
        this.chapterName = in.readString();
        this.courseId = in.readInt();
        this.doneCount = in.readInt();
        this.correctCount = in.readInt();
        this.memoryCardShowCount = in.readInt();
        this.estimateExamTime = in.readInt();
        this.totalCount = in.readInt();
        this.planedKnowledgeIds = in.createStringArrayList();
    }
}

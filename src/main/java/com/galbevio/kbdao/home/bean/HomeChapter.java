/*
 * Carries one chapter's progress figures and its knowledge list, filled by Gson from JSON and
 * passed between Android components as a Parcelable. writeToParcel flattens the fields in a fixed
 * order, and CREATOR hands the parcel to the Parcel constructor, which reads them back in that
 * same order, so both sides must change together. The knowledge list travels as HomeKnowledge
 * objects, which a Parcel can store because that class is Serializable.
 */
package com.galbevio.kbdao.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeChapter implements Parcelable {

    @SerializedName("chapterId")
    public int chapterId;

    @SerializedName("chapterName")
    public String chapterName;

    @SerializedName("courseId")
    public int courseId;

    @SerializedName("doneCount")
    public int doneCount;

    @SerializedName("correctCount")
    public int correctCount;

    @SerializedName("estimateExamTime")
    public int estimateExamTime;

    /**
     * Gson fills this from either "totalCount" or "errorCount", whichever the JSON carries, and
     * writes it back out under "totalCount".
     */
    @SerializedName(alternate = "errorCount", value = "totalCount")
    public int totalCount;

    @SerializedName("knowledgeList")
    public List<HomeKnowledge> knowledgeList;

    /**
     * Accepts "planedKnowledgeIds" or "knowledgeIds" on input in the same way, writing
     * "planedKnowledgeIds".
     */
    @SerializedName(alternate = "knowledgeIds", value = "planedKnowledgeIds")
    public List<String> planedKnowledgeIds;

    /**
     * Gives Gson and other callers a no-argument way to build an instance; all fields start at 0
     * or null.
     */
    public HomeChapter() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: chapterId, chapterName,
     * courseId, doneCount, estimateExamTime, totalCount, correctCount, knowledgeList,
     * planedKnowledgeIds. Adding, removing or moving a read without the matching write shifts every
     * later value.
     */
    public HomeChapter(Parcel source) {
        //注意顺序，是flatten过程的逆过程

            this.chapterId =source.readInt() ;
            this.chapterName =source.readString() ;
            this.courseId =source.readInt() ;
            this.doneCount =source.readInt() ;
            this.estimateExamTime =source.readInt() ;
            this.totalCount =source.readInt();
            this.correctCount =source.readInt();
            // The class loader of HomeKnowledge lets the parcel rebuild those serialized elements;
            // a list written as null comes back as null.
            this.knowledgeList =source.readArrayList(HomeKnowledge.class.getClassLoader());
            this.planedKnowledgeIds =source.createStringArrayList();

    }

    @Override
    public String toString() {
        return "Chapter{" +
                "chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseId=" + courseId +
                ", doneCount=" + doneCount +
                ", correctCount=" + correctCount +
                ", estimateExamTimeCount=" + estimateExamTime +
                ", totalCount=" + totalCount +
                ", knowledgeList=" + knowledgeList +
                ", planedKnowledgeIds=" + planedKnowledgeIds +
                '}';
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeInt(this.courseId);
        dest.writeInt(this.doneCount);
        dest.writeInt(this.estimateExamTime);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.correctCount);
        dest.writeList(this.knowledgeList);
        dest.writeStringList(this.planedKnowledgeIds);

    }

    public static final Creator<HomeChapter> CREATOR = new Creator<HomeChapter>() {
        @Override
        public HomeChapter createFromParcel(Parcel source) {

            return new HomeChapter(source);
        }

        @Override
        public HomeChapter[] newArray(int size) {
            return new HomeChapter[size];
        }
    };
}

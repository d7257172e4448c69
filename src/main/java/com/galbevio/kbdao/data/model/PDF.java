/*
 * Describes a chapter's lecture PDF as delivered in JSON (chapter and course ids and names,
 * lecture name, size and URL) together with local download tracking: downloadId, progress and
 * state. The -1 defaults on downloadId and state mark an instance that has no download yet.
 * Instances move between components through a Parcel, where writeToParcel and the Parcel
 * constructor share one field order. That order leaves out lectureName, so lectureName is null
 * after unparcelling.
 */
package com.galbevio.kbdao.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 讲义pdf数据
 */
public class PDF implements Parcelable {

    /**
     * Prints every field except lectureName.
     */
    @Override
    public String toString() {
        return "PDF{" +
                "chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseId=" + courseId +
                ", lectureSize='" + lectureSize + '\'' +
                ", lectureUrl='" + lectureUrl + '\'' +
                ", downloadId=" + downloadId +
                ", progress=" + progress +
                ", state=" + state +
                '}';
    }

    @SerializedName("chapterId")
    public int chapterId;

    @SerializedName("chapterName")
    public String chapterName;

    @SerializedName("courseName")
    public String courseName;

    @SerializedName("courseId")
    public int courseId;

    @SerializedName("lectureName")
    public String lectureName;

    @SerializedName("lectureSize")
    public String lectureSize;

    @SerializedName("lectureUrl")
    public String lectureUrl;


    //下载状态字段
    @SerializedName("downloadId")
    public long downloadId = -1;
    @SerializedName("progress")
    public float progress;
    /**
     * Starts at -1 like downloadId. Gson keeps the -1 when the JSON lacks the key, because the
     * no-argument constructor runs the field initialisers first.
     */
    @SerializedName("state")
    public int state = -1;


    /**
     * Gson creates instances through this constructor, which is why the -1 defaults above survive
     * parsing.
     */
    public PDF() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is positional: chapterId, chapterName, courseName, courseId, lectureSize,
        // lectureUrl, downloadId, progress, state. PDF(Parcel) must match it field for field.
        dest.writeInt(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.courseName);
        dest.writeInt(this.courseId);
        dest.writeString(this.lectureSize);
        dest.writeString(this.lectureUrl);
        dest.writeLong(this.downloadId);
        dest.writeFloat(this.progress);
        dest.writeInt(this.state);
    }

    /**
     * The Parcelable framework uses this CREATOR to rebuild instances through PDF(Parcel) and to
     * allocate typed arrays.
     */
    public static final Creator<PDF> CREATOR = new Creator<PDF>() {
        @Override
        public PDF createFromParcel(Parcel parcel) {
            return new PDF(parcel);
        }

        @Override
        public PDF[] newArray(int i) {
            return new PDF[i];
        }
    };

    /**
     * Reads back the nine written fields in writeToParcel's order, with no field initialisers
     * involved. downloadId and state therefore carry whatever the sender had, including -1.
     */
    public PDF(Parcel in) {
        this.chapterId=in.readInt();
        this.chapterName= in.readString();
        this.courseName= in.readString();
        this.courseId= in.readInt();
        this.lectureSize= in.readString();
        this.lectureUrl= in.readString();
        this.downloadId= in.readLong();
        this.progress= in.readFloat();
        this.state=in.readInt();
    }
}

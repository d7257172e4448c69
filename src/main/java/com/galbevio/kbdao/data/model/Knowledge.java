/*
 * Holds one knowledge point as parsed by Gson. It covers identity and ordering (seqNo,
 * knowledgeId, sort, currentSeqNo), parent chapter and course ids stored as strings, scores with
 * per-item and still-to-supply item lists, and video data with URLs, durations and the user's
 * playback position. Many fields are typed Object, so Gson stores whatever JSON value arrives: a
 * number becomes a Double, a string a String, and an object a map. The class declares Cloneable,
 * so Object.clone is allowed; it copies fields shallowly, and the copy shares both lists with the
 * original.
 */
package com.galbevio.kbdao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Knowledge implements Serializable, Cloneable {

    /**
     * Prints most fields but leaves out videoUrl, collectFlag, and every field declared after
     * learning.
     */
    @Override
    public String toString() {
        return "Knowledge{" +
                "seqNo=" + seqNo +
                ", knowledgeId=" + knowledgeId +
                ", chapterId='" + chapterId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", userScore=" + userScore +
                ", fullScore=" + fullScore +
                ", itemScoreList=" + itemScoreList +
                ", video='" + video + '\'' +
                ", learnedVideoDuration=" + learnedVideoDuration +
                ", doneQuestionCount=" + doneQuestionCount +
                ", estimateExamTime=" + estimateExamTime +
                ", doneChapterExamCount=" + doneChapterExamCount +
                ", planId='" + planId + '\'' +
                ", filterScore=" + filterScore +
                ", chapterName='" + chapterName + '\'' +
                ", videoDuration=" + videoDuration +
                ", knowledgeScore=" + knowledgeScore +
                ", typeId=" + typeId +
                ", tagId=" + tagId +
                ", tagName=" + tagName +
                ", questionCount=" + questionCount +
                ", examCount=" + examCount +
                ", estimateExamTimeCount=" + estimateExamTimeCount +
                ", sort=" + sort +
                ", relationKnowledgeId=" + relationKnowledgeId +
                ", isFree=" + isFree +
                ", resourceId=" + resourceId +
                ", currentSeqNo=" + currentSeqNo +
                ", userFullScorFlag=" + userFullScorFlag +
                ", learning=" + learning +
                '}';
    }

    @SerializedName("seqNo")
    public int seqNo;

    @SerializedName("knowledgeId")
    public int knowledgeId;

    /**
     * chapterId and courseId are strings here, while Chapter and Course hold them as numbers.
     * Matching a Knowledge to its Chapter therefore means comparing "12" with 12 after converting
     * one side.
     */
    @SerializedName("chapterId")
    public String chapterId;

    @SerializedName("courseId")
    public String courseId;

    @SerializedName("knowledgeName")
    public String knowledgeName;

    @SerializedName("userScore")
    public double userScore;

    @SerializedName("fullScore")
    public double fullScore;

    @SerializedName("itemScoreList")
    public List<ItemScoreListDTO> itemScoreList;

    @SerializedName("video")
    public String video;

    @SerializedName("videoUrl")
    public String videoUrl;

    /**
     * As an Object, a JSON number such as 30 arrives as the Double 30.0. Code that reads this or
     * the other Object fields has to go through Number or check the type, because a direct cast to
     * Integer would fail.
     */
    @SerializedName("learnedVideoDuration")
    public Object learnedVideoDuration;

    @SerializedName("doneQuestionCount")
    public Object doneQuestionCount;

    @SerializedName("estimateExamTime")
    public Object estimateExamTime;

    @SerializedName("doneChapterExamCount")
    public Object doneChapterExamCount;

    @SerializedName("planId")
    public String planId;

    @SerializedName("filterScore")
    public Object filterScore;

    @SerializedName("chapterName")
    public String chapterName;

    @SerializedName("videoDuration")
    public long videoDuration;

    @SerializedName("knowledgeScore")
    public int knowledgeScore;

    @SerializedName("typeId")
    public int typeId;

    @SerializedName("tagId")
    public int tagId;

    @SerializedName("tagName")
    public Object tagName;

    @SerializedName("questionCount")
    public Object questionCount;

    @SerializedName("examCount")
    public int examCount;

    @SerializedName("estimateExamTimeCount")
    public int estimateExamTimeCount;

    @SerializedName("sort")
    public int sort;

    /**
     * Also untyped, so an id here may arrive as a Double, a String or null, depending on the JSON.
     */
    @SerializedName("relationKnowledgeId")
    public Object relationKnowledgeId;

    @SerializedName("isFree")
    public Object isFree;

    @SerializedName("resourceId")
    public Object resourceId;

    @SerializedName("currentSeqNo")
    public int currentSeqNo;

    @SerializedName("userFullScorFlag")
    public Object userFullScorFlag;

    @SerializedName("collectFlag")
    public int collectFlag;

    @SerializedName("learning")
    public boolean learning;

    @SerializedName("toBeSupplyScore")
    public double toBeSupplyScore;

    @SerializedName("understandFlag")
    public int understandFlag;

    @SerializedName("highVideoUrl")
    public String highVideoUrl;

    @SerializedName("videoFrame")
    public String videoFrame;

    @SerializedName("videoContent")
    public String videoContent;

    /**
     * The Java name ends in "Lists" but the JSON key is "toBeSupplyItemScoreList". Each element is
     * parsed into a ToBeSupplyItemScoreList.
     */
    @SerializedName("toBeSupplyItemScoreList")
    public List<ToBeSupplyItemScoreList> toBeSupplyItemScoreLists;

    /**
     * Scores in this class come in three types: userScore and fullScore are doubles, these two
     * video scores are floats, and the item-level scores in ItemScoreListDTO are strings.
     */
    @SerializedName("videoFullScore")
    public float videoFullScore;

    @SerializedName("userVideoScore")
    public float userVideoScore;

    @SerializedName("userCurrentPosSeconds")
    public int userCurrentPosSeconds;


    /**
     * One entry of itemScoreList. The score values are kept as strings exactly as they appear in
     * the JSON, so arithmetic on them needs parsing first; status is an int that defaults to 0
     * when the key is missing.
     */
    public static class ItemScoreListDTO implements Serializable {
        @Override
        public String toString() {
            return "ItemScoreListDTO{" +
                    "itemName='" + itemName + '\'' +
                    ", fullScore='" + fullScore + '\'' +
                    ", userScore='" + userScore + '\'' +
                    ", subScore='" + subScore + '\'' +
                    ", status=" + status +
                    '}';
        }

        @SerializedName("itemName")
        public String itemName;

        @SerializedName("fullScore")
        public String fullScore;

        @SerializedName("userScore")
        public String userScore;

        @SerializedName("subScore")
        public String subScore;

        @SerializedName("status")
        public int status;


    }

    /**
     * One entry of the still-to-supply list: an item name, a count kept as a string, and a score
     * held as a primitive double.
     */
    public static class ToBeSupplyItemScoreList implements Serializable {

        @SerializedName("itemName")
        public String itemName;

        @SerializedName("toBeSupplyCount")
        public String toBeSupplyCount;

        @SerializedName("toBeSupplyScore")
        public double toBeSupplyScore;

        public String getItemName() {
            return itemName;
        }

        public String getToBeSupplyCount() {
            return toBeSupplyCount;
        }

        /**
         * Autoboxes the primitive field, so this getter never returns null; a missing JSON value
         * comes back as 0.0.
         */
        public Double getToBeSupplyScore() {
            return toBeSupplyScore;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setToBeSupplyCount(String toBeSupplyCount) {
            this.toBeSupplyCount = toBeSupplyCount;
        }

        /**
         * The field is a primitive double, so the Double argument is unboxed, and passing null
         * throws NullPointerException.
         */
        public void setToBeSupplyScore(Double toBeSupplyScore) {
            this.toBeSupplyScore = toBeSupplyScore;
        }

        @Override
        public String toString() {
            return "ToBeSupplyItemScoreList{" +
                    "itemName='" + itemName + '\'' +
                    ", toBeSupplyCount='" + toBeSupplyCount + '\'' +
                    ", toBeSupplyScore=" + toBeSupplyScore +
                    '}';
        }
    }


}

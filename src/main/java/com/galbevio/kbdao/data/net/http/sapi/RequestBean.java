/*
 * Declares one Gson request body whose fields cover many different calls: course and chapter
 * lists, video play records, review plans, question answers, exam papers, orders and account
 * binding. Every top-level field is a boxed number, a String or a List, so any field left unset
 * stays null. Gson with default settings leaves null fields out of the JSON, so a caller fills
 * only the fields its endpoint needs. Two nested types describe list items: a graded answer for
 * one question, and a question id paired with its chosen answers. Being Serializable lets a filled
 * bean travel in an Intent or Bundle.
 */
package com.galbevio.kbdao.data.net.http.sapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 请求参数实体类
 */
public class RequestBean implements Serializable {

    /**
     * Boxed Integer rather than int, the pattern for every numeric field here: an unset id stays
     * null and is omitted from the JSON, whereas an int would always send 0.
     */
    @SerializedName("courseId")
    public Integer courseId;

    @SerializedName("uid")
    public Integer uid;

    @SerializedName("memberId")
    public Integer memberId;

    /**
     * Paging pair; both stay null unless a list request sets them, so other requests carry no
     * paging keys.
     */
    @SerializedName("pageNum")
    public Integer pageNum;

    @SerializedName("pageSize")
    public Integer pageSize;

    @SerializedName("typeId")
    public Integer typeId;

    @SerializedName("type")
    public Integer type;

    @SerializedName("chapterId")
    public Integer chapterId;

    @SerializedName("knowledgeId")
    public Integer knowledgeId;

    @SerializedName("userCurrentPosSeconds")//视频播放到几秒
    public Integer userCurrentPosSeconds;

    @SerializedName("userPlayEndFlag")//视频是否结束
    public Integer userPlayEndFlag;

    @SerializedName("userPlayEndTime")//视频播放结束时间
    public String userPlayEndTime;

    @SerializedName("userPlayVideoPeriod")//视频播放时段
    public String userPlayVideoPeriod;

    /**
     * A null list is omitted, but an empty list is still serialized as [].
     */
    @SerializedName("userQuestionAnswers")
    public List<UserQuestionAnswer> userQuestionAnswers;

    /**
     * Boxed Float, so an unset speed is omitted instead of being sent as 0.0.
     */
    @SerializedName("userPlaySpeed")//用户速度
    public Float userPlaySpeed;

    @SerializedName("userPlayStartTime")
    public String userPlayStartTime;

    @SerializedName("userSpendSeconds")//播放视频花费秒数
    public Integer userSpendSeconds;

    @SerializedName("videoDuration")//真实的视频时长，播放记录
    public Integer videoDuration;

    @SerializedName("knowledgeName")
    public String knowledgeName;

    @SerializedName("supplyFlag")
    public Integer supplyFlag;


    /**
     * Its JSON key differs from planKnowledgeIds by two letters; each field maps only to its own
     * key, so setting one never fills the other.
     */
    @SerializedName("planedKnowledgeIds")
    public List<String> planedKnowledgeIds;

    @SerializedName("planKnowledgeIds")
    public List<String> planKnowledgeIds;

    @SerializedName("total")//总知识点数
    public Integer total;

    @SerializedName("reviewedCount")//已知识点数
    public Integer reviewedCount;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * From here the id fields are plain Strings, unlike the List<String> fields above; their text
     * is whatever the caller builds.
     */
    @SerializedName("fuzzyReviewedId")//模糊记住id
    public String fuzzyReviewedId;

    @SerializedName("masterReviewedId")//完全掌握id
    public String masterReviewedId;

    @SerializedName("reviewedIds")//已知识点id
    public String reviewedIds;

    @SerializedName("reviewIds")//计划未复习知识点ID
    public String reviewIds;

    @SerializedName("masterReviewedStr")//完全掌握标题
    public String masterReviewedStr;

    @SerializedName("fuzzyReviewedStr")//模糊记住标题
    public String fuzzyReviewedStr;

    @SerializedName("pushIds")//上传推送id
    public String pushIds;

    @SerializedName("questionCategory")//问题分类
    public Integer questionCategory;

    @SerializedName("questionId")//问题Id
    public Integer questionId;

    @SerializedName("questionSeqNo")//试题的顺序
    public Integer questionSeqNo;

    @SerializedName("memberNickName")//用户昵称
    public String memberNickName;

    @SerializedName("questionTitle")//标题
    public String questionTitle;

    @SerializedName("content")
    public String content;

    @SerializedName("doTime")//做题用时
    public Integer doTime;

    @SerializedName("entryEnumId")
    public Integer entryEnumId;

    @SerializedName("examChapterQuestionId")//试题明细Id
    public Integer examChapterQuestionId;

    @SerializedName("fullScore")//满分
    public Float fullScore;

    @SerializedName("guessRightFlag")//猜对标记
    public Integer guessRightFlag;

    @SerializedName("nosureFlag")//不清楚标志
    public Integer nosureFlag;

    @SerializedName("rightFlag")//正确标志
    public Integer rightFlag;

    @SerializedName("sort")//排序
    public Integer sort;

    @SerializedName("userAnswer")//用户答案
    public String userAnswer;

    @SerializedName("userFinallyScore")//用户最终得分
    public Float userFinallyScore;

    @SerializedName("userScore")//用户得分
    public Float userScore;

    /**
     * The token goes in the body as an ordinary field; nothing in this class fills it.
     */
    @SerializedName("token")//传token参数
    public String token;

    @SerializedName("deviceNo")//设备号
    public String deviceNo;

    @SerializedName("videoScore")//视频得分
    public Float videoScore;

    @SerializedName("targetMemberId")
    public Integer targetMemberId;

    @SerializedName("targetMemberOpenId")
    public String targetMemberOpenId;

    @SerializedName("memberOpenId")
    public String memberOpenId;

    @SerializedName("openId")
    public String openId;

    @SerializedName("msgType")
    public String msgType;

    @SerializedName("understandFlag")
    public Integer understandFlag;

    @SerializedName("comment")//评论
    public String comment;

    @SerializedName("answerInfos")
    public List<AnswerInfo> answerInfos;

    @SerializedName("opType")
    public Integer opType;

    @SerializedName("deviceInfo")
    public String deviceInfo;

    @SerializedName("paperId")//试卷id
    public Integer paperId;

    @SerializedName("submitType")
    public Integer submitType;

    @SerializedName("payType")//支付方式
    public String payType;

    @SerializedName("productType")
    public String productType;

    @SerializedName("productId")
    public String productId;

    @SerializedName("phone")//手机号码
    public String phone;

    @SerializedName("userName")//收货人
    public String userName;

    @SerializedName("uniqueId")//唯一标识
    public String uniqueId;

    @SerializedName("address")//地址
    public String address;

    @SerializedName("groupId")
    public Integer groupId;

    /**
     * Builds a one-line dump in declaration order: String fields are wrapped in single quotes,
     * numbers and lists are not, and an unset field prints as null. For example, courseId 3 and
     * knowledgeName "A" give "RequestBean{courseId=3, uid=null, ... knowledgeName='A' ...}". List
     * items print in Object's default form, because the nested types define no toString.
     */
    @Override
    public String toString() {
        return "RequestBean{" +
                "courseId=" + courseId +
                ", uid=" + uid +
                ", memberId=" + memberId +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", typeId=" + typeId +
                ", type=" + type +
                ", chapterId=" + chapterId +
                ", knowledgeId=" + knowledgeId +
                ", userCurrentPosSeconds=" + userCurrentPosSeconds +
                ", userPlayEndFlag=" + userPlayEndFlag +
                ", userPlayEndTime='" + userPlayEndTime + '\'' +
                ", userPlayVideoPeriod='" + userPlayVideoPeriod + '\'' +
                ", userQuestionAnswers=" + userQuestionAnswers +
                ", userPlaySpeed=" + userPlaySpeed +
                ", userPlayStartTime='" + userPlayStartTime + '\'' +
                ", userSpendSeconds=" + userSpendSeconds +
                ", videoDuration=" + videoDuration +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", supplyFlag=" + supplyFlag +
                ", planedKnowledgeIds=" + planedKnowledgeIds +
                ", planKnowledgeIds=" + planKnowledgeIds +
                ", total=" + total +
                ", reviewedCount=" + reviewedCount +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", fuzzyReviewedId='" + fuzzyReviewedId + '\'' +
                ", masterReviewedId='" + masterReviewedId + '\'' +
                ", reviewedIds='" + reviewedIds + '\'' +
                ", reviewIds='" + reviewIds + '\'' +
                ", masterReviewedStr='" + masterReviewedStr + '\'' +
                ", fuzzyReviewedStr='" + fuzzyReviewedStr + '\'' +
                ", pushIds='" + pushIds + '\'' +
                ", questionCategory=" + questionCategory +
                ", questionId=" + questionId +
                ", questionSeqNo=" + questionSeqNo +
                ", memberNickName='" + memberNickName + '\'' +
                ", questionTitle='" + questionTitle + '\'' +
                ", content='" + content + '\'' +
                ", doTime=" + doTime +
                ", entryEnumId=" + entryEnumId +
                ", examChapterQuestionId=" + examChapterQuestionId +
                ", fullScore=" + fullScore +
                ", guessRightFlag=" + guessRightFlag +
                ", nosureFlag=" + nosureFlag +
                ", rightFlag=" + rightFlag +
                ", sort=" + sort +
                ", userAnswer='" + userAnswer + '\'' +
                ", userFinallyScore=" + userFinallyScore +
                ", userScore=" + userScore +
                ", token='" + token + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", videoScore=" + videoScore +
                ", targetMemberId=" + targetMemberId +
                ", targetMemberOpenId='" + targetMemberOpenId + '\'' +
                ", memberOpenId='" + memberOpenId + '\'' +
                ", openId='" + openId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", understandFlag=" + understandFlag +
                ", comment='" + comment + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                '}';
    }

    /**
     * One graded answer inside userQuestionAnswers. Most fields are primitives, so they are always
     * serialized and default to 0 or 0.0 when not set; only userAnswer, userFinallyScore and
     * userScore can be left out of the JSON.
     */
    public static class UserQuestionAnswer implements Serializable {
        @SerializedName("chapterId")
        public int chapterId;

        @SerializedName("doTime")
        public int doTime;

        @SerializedName("examChapterQuestionId")
        public int examChapterQuestionId;

        /**
         * Primitive float, unlike the boxed score fields at the end of this class, so a missing
         * full score is sent as 0.0.
         */
        @SerializedName("fullScore")
        public float fullScore;

        @SerializedName("guessRightFlag")
        public int guessRightFlag;

        @SerializedName("knowledgeId")
        public int knowledgeId;

        @SerializedName("nosureFlag")
        public int nosureFlag;

        @SerializedName("questionCategory")
        public int questionCategory;

        @SerializedName("questionId")
        public int questionId;

        @SerializedName("rightFlag")
        public int rightFlag;

        @SerializedName("supplyFlag")
        public int supplyFlag;

        @SerializedName("userAnswer")
        public String userAnswer;

        /**
         * Boxed, so a score that has not been given yet can be omitted rather than sent as zero.
         */
        @SerializedName("userFinallyScore")
        public Float userFinallyScore;

        @SerializedName("userScore")
        public Float userScore;
    }

    /**
     * Pairs one question id with a list of answer strings, so a question can carry several
     * selected answers.
     */
    public static class AnswerInfo implements Serializable {

        @SerializedName("questionId")
        public int questionId;

        /**
         * Gson writes a null list as an absent key and an empty list as [].
         */
        @SerializedName("answers")
        public List<String> answers;
    }

}

package com.galbevio.kbdao.data.net.http.sapi;

import app.json.annotation.JsonName;

import java.io.Serializable;
import java.util.List;

/**
 * 请求参数实体类
 */
public class RequestBean implements Serializable {

    @JsonName("courseId")
    public Integer courseId;

    @JsonName("uid")
    public Integer uid;

    @JsonName("memberId")
    public Integer memberId;

    @JsonName("pageNum")
    public Integer pageNum;

    @JsonName("pageSize")
    public Integer pageSize;

    @JsonName("typeId")
    public Integer typeId;

    @JsonName("type")
    public Integer type;

    @JsonName("chapterId")
    public Integer chapterId;

    @JsonName("knowledgeId")
    public Integer knowledgeId;

    @JsonName("userCurrentPosSeconds")//视频播放到几秒
    public Integer userCurrentPosSeconds;

    @JsonName("userPlayEndFlag")//视频是否结束
    public Integer userPlayEndFlag;

    @JsonName("userPlayEndTime")//视频播放结束时间
    public String userPlayEndTime;

    @JsonName("userPlayVideoPeriod")//视频播放时段
    public String userPlayVideoPeriod;

    @JsonName("userQuestionAnswers")
    public List<UserQuestionAnswer> userQuestionAnswers;

    @JsonName("userPlaySpeed")//用户速度
    public Float userPlaySpeed;

    @JsonName("userPlayStartTime")
    public String userPlayStartTime;

    @JsonName("userSpendSeconds")//播放视频花费秒数
    public Integer userSpendSeconds;

    @JsonName("videoDuration")//真实的视频时长，播放记录
    public Integer videoDuration;

    @JsonName("knowledgeName")
    public String knowledgeName;

    @JsonName("supplyFlag")
    public Integer supplyFlag;


    /**
     * planedKnowledgeIds and planKnowledgeIds are two separate JSON keys, not spellings of one
     * field. Set the one the target call reads.
     */
    @JsonName("planedKnowledgeIds")
    public List<String> planedKnowledgeIds;

    @JsonName("planKnowledgeIds")
    public List<String> planKnowledgeIds;

    @JsonName("total")//总知识点数
    public Integer total;

    @JsonName("reviewedCount")//已知识点数
    public Integer reviewedCount;

    /**
     * phoneNumber and phone are also separate keys that both hold a phone number. Filling one does
     * not fill the other.
     */
    @JsonName("phoneNumber")
    public String phoneNumber;

    /**
     * Unlike the plan lists above, these id sets are sent as single strings, not as lists.
     */
    @JsonName("fuzzyReviewedId")//模糊记住id
    public String fuzzyReviewedId;

    @JsonName("masterReviewedId")//完全掌握id
    public String masterReviewedId;

    @JsonName("reviewedIds")//已知识点id
    public String reviewedIds;

    @JsonName("reviewIds")//计划未复习知识点ID
    public String reviewIds;

    @JsonName("masterReviewedStr")//完全掌握标题
    public String masterReviewedStr;

    @JsonName("fuzzyReviewedStr")//模糊记住标题
    public String fuzzyReviewedStr;

    @JsonName("pushIds")//上传推送id
    public String pushIds;

    @JsonName("questionCategory")//问题分类
    public Integer questionCategory;

    @JsonName("questionId")//问题Id
    public Integer questionId;

    @JsonName("questionSeqNo")//试题的顺序
    public Integer questionSeqNo;

    @JsonName("memberNickName")//用户昵称
    public String memberNickName;

    @JsonName("questionTitle")//标题
    public String questionTitle;

    @JsonName("content")
    public String content;

    @JsonName("doTime")//做题用时
    public Integer doTime;

    @JsonName("entryEnumId")
    public Integer entryEnumId;

    @JsonName("examChapterQuestionId")//试题明细Id
    public Integer examChapterQuestionId;

    @JsonName("fullScore")//满分
    public Float fullScore;

    @JsonName("guessRightFlag")//猜对标记
    public Integer guessRightFlag;

    @JsonName("nosureFlag")//不清楚标志
    public Integer nosureFlag;

    @JsonName("rightFlag")//正确标志
    public Integer rightFlag;

    @JsonName("sort")//排序
    public Integer sort;

    @JsonName("userAnswer")//用户答案
    public String userAnswer;

    @JsonName("userFinallyScore")//用户最终得分
    public Float userFinallyScore;

    @JsonName("userScore")//用户得分
    public Float userScore;

    @JsonName("token")//传token参数
    public String token;

    @JsonName("deviceNo")//设备号
    public String deviceNo;

    @JsonName("videoScore")//视频得分
    public Float videoScore;

    @JsonName("targetMemberId")
    public Integer targetMemberId;

    @JsonName("targetMemberOpenId")
    public String targetMemberOpenId;

    @JsonName("memberOpenId")
    public String memberOpenId;

    @JsonName("openId")
    public String openId;

    @JsonName("msgType")
    public String msgType;

    @JsonName("understandFlag")
    public Integer understandFlag;

    @JsonName("comment")//评论
    public String comment;

    @JsonName("answerInfos")
    public List<AnswerInfo> answerInfos;

    @JsonName("opType")
    public Integer opType;

    @JsonName("deviceInfo")
    public String deviceInfo;

    @JsonName("paperId")//试卷id
    public Integer paperId;

    @JsonName("submitType")
    public Integer submitType;

    @JsonName("payType")//支付方式
    public String payType;

    @JsonName("productType")
    public String productType;

    @JsonName("productId")
    public String productId;

    @JsonName("phone")//手机号码
    public String phone;

    @JsonName("uniqueId")//唯一标识
    public String uniqueId;

    @JsonName("address")//地址
    public String address;

    @JsonName("groupId")
    public Integer groupId;

    /**
     * Only fields up to deviceInfo are printed. answerInfos, opType, paperId, submitType, payType,
     * productType, productId, phone, uniqueId, address and groupId never appear here. String
     * fields are wrapped in single quotes, so an unset one prints as 'null'; unset numbers print
     * as null with no quotes.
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
     * One answered question inside userQuestionAnswers. It implements Serializable, as Java
     * serialization of the outer bean needs for each list element. Its ids and flags are primitive
     * int and fullScore is a float, so unset values hold 0 rather than null. Only userAnswer,
     * userFinallyScore and userScore can be null.
     */
    public static class UserQuestionAnswer implements Serializable {
        @JsonName("chapterId")
        public int chapterId;

        @JsonName("doTime")
        public int doTime;

        @JsonName("examChapterQuestionId")
        public int examChapterQuestionId;

        @JsonName("fullScore")
        public float fullScore;

        @JsonName("guessRightFlag")
        public int guessRightFlag;

        @JsonName("knowledgeId")
        public int knowledgeId;

        @JsonName("nosureFlag")
        public int nosureFlag;

        @JsonName("questionCategory")
        public int questionCategory;

        @JsonName("questionId")
        public int questionId;

        @JsonName("rightFlag")
        public int rightFlag;

        @JsonName("supplyFlag")
        public int supplyFlag;

        @JsonName("userAnswer")
        public String userAnswer;

        @JsonName("userFinallyScore")
        public Float userFinallyScore;

        @JsonName("userScore")
        public Float userScore;
    }

    /**
     * The answers for one question. questionId is a primitive int, so an unset id is 0. It
     * implements Serializable for the same reason as UserQuestionAnswer.
     */
    public static class AnswerInfo implements Serializable {

        @JsonName("questionId")
        public int questionId;

        @JsonName("answers")
        public List<String> answers;
    }

}

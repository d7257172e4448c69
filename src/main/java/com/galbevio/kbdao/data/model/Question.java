/*
 * Carries one exam or practice question as Gson reads it from JSON, together with the user's
 * answer state and scores, and implements Serializable so a question can be passed whole between
 * components. Each field takes its value from the JSON key named in its @SerializedName. Keys
 * missing from the JSON leave ints and floats at 0, booleans at false and references at null.
 * Answer options arrive as a list of the nested ItemsDTO, and the kind of question is held twice:
 * once as the QuestionType enum and once as a plain int. The accessors only read or write the
 * public fields, so code may use either route and sees the same state.
 */
package com.galbevio.kbdao.data.model;

import com.galbevio.kbdao.question.paper.model.Introduction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so Gson and callers start from the implicit no-argument one
 * and fill fields afterwards.
 */
public class Question implements Serializable {

    /**
     * 问题ID
     */
    @SerializedName("questionId")
    public int questionId;

    /**
     * 考试模式描述
     */
    @SerializedName("examMethod")
    public String examMethod;

    /**
     * 问题
     */
    @SerializedName("title")
    public String title;

    /**
     * 问题 html 格式
     */
    @SerializedName("titleHtml")
    public String titleHtml;

    /**
     * 合计
     */
    @SerializedName("frequency")
    public int frequency;

    /**
     * 考试简述
     */
    @SerializedName("examBrief")
    public String examBrief;

    /**
     * Has no accessor and is not printed by toString, so it is reached only through the public
     * field.
     */
    @SerializedName("paperId")
    public int paperId;

    /**
     * 推荐学习秒数
     */
    @SerializedName("estimateTime")
    public int estimateTime;

    /**
     * 考试题型索引
     */
    @SerializedName("xxxxxx")
    public QuestionType questionType;

    /**
     * 分数
     */
    @SerializedName("score")
    public float score;

    @SerializedName("seqNo")
    public int seqNo;

    /**
     * 排序
     */
    @SerializedName("sort")
    public int sort;

    /**
     * 多选底部文字
     */
    @SerializedName(value = "multipleQuestionMaterial", alternate = "material")
    public String multipleQuestionMaterial;

    /**
     * 多选底部文字 html
     */
    @SerializedName("multipleQuestionMaterialHtml")
    public String multipleQuestionMaterialHtml;

    /**
     * 标识  用户是否收藏
     */
    @SerializedName("isFavorite")
    public int isFavorite;

    /**
     * 是否已确认回答
     */
    @SerializedName("isSubmittedReply")
    public boolean isConfirmReply;

    /**
     * 答案序列
     */
    @SerializedName("correctArray")
    public List<String> correctArray;

    /**
     * 问题种类
     */
    @SerializedName("questionType")
    public int questionTypeX;

    /**
     * 问题解析引导文字
     */
    @SerializedName("questionIntroduction")
    public Introduction introduction;

    /**
     * 引导解析视频
     */
    @SerializedName("analyzeVideo")
    public String analyzeVideo;

    /**
     * 引导解析文字
     */
    @SerializedName("analyzeText")
    public String analyzeText;

    @SerializedName("knowledgeVideoFrame")
    public String knowledgeVideoFrame;

    @SerializedName("analyzeVideoFrame")
    public String analyzeVideoFrame;

    /**
     * 题目标签
     */
    @SerializedName("tag")
    public String tag;

    /**
     * A float like the other score fields, so it reads as 0.0 when the key is absent.
     */
    @SerializedName("videoFullScore")
    public float videoFullScore;
    /**
     * Gson keeps the JSON array order. The field stays null, not empty, when the key is missing,
     * so callers must check before iterating.
     */
    @SerializedName("items")
    public List<ItemsDTO> items;
    /**
     * Has no accessor and is not printed by toString.
     */
    @SerializedName(value = "mark")
    public boolean mark;
    /**
     * Stored as one String, apart from the per-option isChoose flags in items; nothing in this
     * class keeps the two in step.
     */
    @SerializedName(value = "userAnswer")
    public String userAnswer;
    /**
     * A plain int with no range check here; whatever code the JSON carries is stored unchanged.
     */
    @SerializedName(value = "rightFlag")
    public int rightFlag;
    @SerializedName(value = "guessRightFlag")
    public int guessRightFlag;
    @SerializedName("startSeq")
    public int startSeq;

    /**
     * Boxed, unlike the other ids, so null can tell an absent key apart from a real 0.
     */
    @SerializedName("errorId")
    public Integer errorId;

    /**
     * Has accessors but is not printed by toString.
     */
    @SerializedName("userFinallyScore")
    public float userFinallyScore;

    @SerializedName("knowledgeId")
    public int knowledgeId;
    @SerializedName("relationKnowledge")
    public String relationKnowledge;
    /**
     * chapterId and groupId have no accessors and are not printed by toString, so they are reached
     * only through the public fields.
     */
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("groupId")
    public int groupId;
    @SerializedName("courseId")
    public int courseId;
    @SerializedName("questionCategory")
    public int questionCategory;
    @SerializedName("knowledgeVideo")
    public String knowledgeVideo;
    @SerializedName("nosureFlag")
    public int nosureFlag;
    @SerializedName("knowledgeText")
    public String knowledgeText;

    /**
     * Has no accessor and is not printed by toString.
     */
    @SerializedName("replay")
    public String replay;
    @SerializedName("userScore")
    public float userScore;

    public String getAnalyzeText() {
        return analyzeText;
    }

    public String getAnalyzeVideo() {
        return analyzeVideo;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * question.
     */
    public List<String> getCorrectArray() {
        return correctArray;
    }

    public float getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The enum is read from its own key, not from "questionType", which fills questionTypeX. A
     * code with no matching constant leaves it null under Gson's default enum handling.
     */
    public QuestionType getQuestionType() {
        return questionType;
    }

    public String getMultipleQuestionMaterial() {
        return multipleQuestionMaterial;
    }

    /**
     * The flag is filled from the JSON key isSubmittedReply, not from a key named after the field.
     */
    public boolean isConfirmReply() {
        return isConfirmReply;
    }

    public String getTitle() {
        return title;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getExamMethod() {
        return examMethod;
    }

    /**
     * Returns the stored list reference, which may be null when the JSON had no items.
     */
    public List<ItemsDTO> getItems() {
        return items;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public int getStartSeq() {
        return startSeq;
    }

    public int getRightFlag() {
        return rightFlag;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public String getRelationKnowledge() {
        return relationKnowledge;
    }

    public int getGuessRightFlag() {
        return guessRightFlag;
    }


    public int getQuestionCategory() {
        return questionCategory;
    }

    /**
     * May return null. Unboxing the result into an int then throws NullPointerException.
     */
    public Integer getErrorId() {
        return errorId;
    }

    /**
     * Holds the raw int from the JSON key "questionType". It is not linked to getQuestionType, and
     * the two can disagree.
     */
    public int getQuestionTypeX() {
        return questionTypeX;
    }

    public String getTag() {
        return tag;
    }

    public float getVideoFullScore() {
        return videoFullScore;
    }

    public float getUserFinallyScore() {
        return userFinallyScore;
    }

    public float getUserScore() {
        return userScore;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public void setAnalyzeVideo(String analyzeVideo) {
        this.analyzeVideo = analyzeVideo;
    }

    public int getSeqNo() {
        return seqNo;
    }

    /**
     * Builds a one-line summary for logging. It leaves out paperId, multipleQuestionMaterialHtml,
     * isFavorite, introduction, mark, userFinallyScore, chapterId, groupId and replay.
     */
    @Override
    public String toString() {
        // analyzeText appears under the label "analyze". Null strings print as 'null', and items
        // print through ItemsDTO.toString.
        return "Question{" +
                "startSeq=" + startSeq +
                ", isConfirmReply=" + isConfirmReply +
                ", questionType=" + questionType +
                ", analyze='" + analyzeText + '\'' +
                ", analyzeVideo='" + analyzeVideo + '\'' +
                ", knowledgeVideoFrame='" + knowledgeVideoFrame + '\'' +
                ", analyzeVideoFrame='" + analyzeVideoFrame + '\'' +
                ", videoFullScore=" + videoFullScore +
                ", knowledgeVideo='" + knowledgeVideo + '\'' +
                ", highKnowledgeVideo='" + highKnowledgeVideo + '\'' +
                ", highAnalyzeVideo='" + highAnalyzeVideo + '\'' +
                ", knowledgeText='" + knowledgeText + '\'' +
                ", correct='" + correct + '\'' +
                ", courseId=" + courseId +
                ", difficult=" + difficult +
                ", estimateTime=" + estimateTime +
                ", examBrief='" + examBrief + '\'' +
                ", examChapterQuestionId=" + examChapterQuestionId +
                ", examMethod='" + examMethod + '\'' +
                ", frequency=" + frequency +

                ", guessRightFlag=" + guessRightFlag +
                ", knowledgeId=" + knowledgeId +
                ", multipleQuestionMaterial='" + multipleQuestionMaterial + '\'' +
                ", nosureFlag=" + nosureFlag +
                ", questionCategory=" + questionCategory +
                ", questionId=" + questionId +
                ", questionTypeX=" + questionTypeX +
                ", relationKnowledge='" + relationKnowledge + '\'' +
                ", rightFlag=" + rightFlag +
                ", score=" + score +
                ", sort=" + sort +
                ", seqNo=" + seqNo +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", titleHtml='" + titleHtml + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", userScore=" + userScore +
                ", correctArray=" + correctArray +
                ", items=" + items +
                ", errorId=" + errorId +
                '}';
    }

    /**
     * 章节id
     */
    @SerializedName("examChapterQuestionId")
    public int examChapterQuestionId;

    /**
     * 设置题目高铁解析
     */
    @SerializedName(value = "highAnalyzeVideo")
    public String highAnalyzeVideo;

    /**
     * 设置题目知识点高铁解析
     */
    @SerializedName(value = "highKnowledgeVideo")
    public String highKnowledgeVideo;

    /**
     * 正确答案
     */
    @SerializedName("correct")
    public String correct;

    /**
     * 难度系数
     */
    @SerializedName("difficult")
    public int difficult;

    public String getHighAnalyzeVideo() {
        return highAnalyzeVideo;
    }

    public String getHighKnowledgeVideo() {
        return highKnowledgeVideo;
    }

    public String getKnowledgeVideo() {
        return knowledgeVideo;
    }

    public String getKnowledgeText() {
        return knowledgeText;
    }

    public int getNosureFlag() {
        return nosureFlag;
    }

    public String getCorrect() {
        return correct;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getDifficult() {
        return difficult;
    }

    public int getEstimateTime() {
        return estimateTime;
    }

    public String getExamBrief() {
        return examBrief;
    }

    public int getExamChapterQuestionId() {
        return examChapterQuestionId;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getKnowledgeVideoFrame() {
        return knowledgeVideoFrame;
    }

    public String getAnalyzeVideoFrame() {
        return analyzeVideoFrame;
    }

    public String getTitleHtml() {
        return titleHtml;
    }

    /**
     * Sets the same flag that Gson fills from isSubmittedReply, and Gson writes it back under that
     * key.
     */
    public void setConfirmReply(boolean confirmReply) {
        isConfirmReply = confirmReply;
    }

    /**
     * Stores the given reference as is. correct and correctArray are separate fields, and neither
     * setter updates the other.
     */
    public void setCorrectArray(List<String> correctArray) {
        this.correctArray = correctArray;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    public void setEstimateTime(int estimateTime) {
        this.estimateTime = estimateTime;
    }

    public void setExamBrief(String examBrief) {
        this.examBrief = examBrief;
    }

    public void setExamChapterQuestionId(int examChapterQuestionId) {
        this.examChapterQuestionId = examChapterQuestionId;
    }

    public void setExamMethod(String examMethod) {
        this.examMethod = examMethod;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }


    public void setHighAnalyzeVideo(String highAnalyzeVideo) {
        this.highAnalyzeVideo = highAnalyzeVideo;
    }

    public void setHighKnowledgeVideo(String highKnowledgeVideo) {
        this.highKnowledgeVideo = highKnowledgeVideo;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public void setKnowledgeVideo(String knowledgeVideo) {
        this.knowledgeVideo = knowledgeVideo;
    }

    public void setKnowledgeText(String knowledgeText) {
        this.knowledgeText = knowledgeText;
    }

    public void setKnowledgeVideoFrame(String knowledgeVideoFrame) {
        this.knowledgeVideoFrame = knowledgeVideoFrame;
    }

    public void setAnalyzeVideoFrame(String analyzeVideoFrame) {
        this.analyzeVideoFrame = analyzeVideoFrame;
    }

    public void setTitleHtml(String titleHtml) {
        this.titleHtml = titleHtml;
    }

    /**
     * Accepts null, which clears the id back to the state of a missing key.
     */
    public void setErrorId(Integer errorId) {
        this.errorId = errorId;
    }

    /**
     * When Gson reads JSON, the key "material" is also accepted. When it writes, only
     * "multipleQuestionMaterial" is used.
     */
    public void setMultipleQuestionMaterial(String multipleQuestionMaterial) {
        this.multipleQuestionMaterial = multipleQuestionMaterial;
    }

    public void setNosureFlag(int nosureFlag) {
        this.nosureFlag = nosureFlag;
    }

    public void setRightFlag(int rightFlag) {
        this.rightFlag = rightFlag;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setRelationKnowledge(String relationKnowledge) {
        this.relationKnowledge = relationKnowledge;
    }

    public void setGuessRightFlag(int guessRightFlag) {
        this.guessRightFlag = guessRightFlag;
    }

    public void setQuestionCategory(int questionCategory) {
        this.questionCategory = questionCategory;
    }

    /**
     * Does not touch questionTypeX; callers that rely on both must set each one.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setQuestionTypeX(int questionTypeX) {
        this.questionTypeX = questionTypeX;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVideoFullScore(float videoFullScore) {
        this.videoFullScore = videoFullScore;
    }

    public void setUserFinallyScore(float userFinallyScore) {
        this.userFinallyScore = userFinallyScore;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setStartSeq(int startSeq) {
        this.startSeq = startSeq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * One answer option of a question. It is static, so it is built without a parent instance, and
     * Serializable, so it travels inside the parent's items list.
     */
    public static class ItemsDTO implements Serializable {
        /**
         * isChoose and isAnswer are independent flags; nothing here derives one from the other.
         */
        @SerializedName("isChoose")
        public boolean isChoose;
        @SerializedName("content")
        public String content;
        @SerializedName("itemUuid")
        public String itemUuid;
        /**
         * Each option carries its own float score, separate from the question's score.
         */
        @SerializedName("score")
        public float score;
        @SerializedName("prefix")
        public String prefix;
        @SerializedName("isAnswer")
        public boolean isAnswer;

        @Override
        public String toString() {
            // Prints the fields in a different order from their declaration, starting with
            // content.
            return "ItemsDTO{" +
                    "content='" + content + '\'' +
                    ", itemUuid='" + itemUuid + '\'' +
                    ", prefix='" + prefix + '\'' +
                    ", score=" + score +
                    ", isChoose=" + isChoose +
                    ", isAnswer=" + isAnswer +
                    '}';
        }
    }
}

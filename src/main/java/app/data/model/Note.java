/*
 * Describes one note a member wrote on a question, mapped from JSON by Gson. It holds the note's
 * text and time, the course, chapter and knowledge point it belongs to, the author's id, nickname
 * and avatar, and praise data.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class Note {
    /**
     * createTime and content start as empty strings, so a Note made with new, or parsed from JSON
     * lacking these keys, has non-null text.
     */
    @SerializedName( "createTime")
    public String  createTime = "";
    @SerializedName( "content")
    public String content = "";
    @SerializedName( "questionTitle")
    public String questionTitle;
    @SerializedName( "memberId")
    public String memberId;
    @SerializedName( "noteId")
    public String noteId;
    @SerializedName( "knowledgeId")
    public String knowledgeId;
    @SerializedName( "courseId")
    public String courseId;
    @SerializedName( "chapterId")
    public String chapterId;
    @SerializedName( "avatarUrl")
    public String avatarUrl;
    @SerializedName( "memberNickName")
    public String memberNickName;
    /**
     * praiseTotal is an Integer and can be null when the key is absent, while level is an int and
     * falls back to 0.
     */
    @SerializedName( "praiseTotal")
    public Integer praiseTotal;
    @SerializedName("praiseId")
    public String praiseId;
    @SerializedName("praiseCanceled")
    public String praiseCanceled;
    @SerializedName("level")
    public int level;//笔记等级

    @Override
    public String toString() {
        // level is left out of this text.
        return "Note{" +
                "createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", questionTitle='" + questionTitle + '\'' +
                ", memberId='" + memberId + '\'' +
                ", noteId='" + noteId + '\'' +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", memberNickName='" + memberNickName + '\'' +
                ", praiseTotal=" + praiseTotal +
                ", praiseId='" + praiseId + '\'' +
                ", praiseCanceled='" + praiseCanceled + '\'' +
                '}';
    }
}

/*
 * Holds one chat entry that Gson reads from or writes to JSON. Each field is bound to a wire key
 * by its SerializedName annotation, so some Java names differ from their keys: sender is "from",
 * messageId is "id" and finished is "over". The socket listeners fill question entries with sender
 * 0 and contentType 0, and answer entries with sender 1 and contentType 1. They set finished once
 * an answer is complete.
 */
package app.chat.message;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("from")
    public int sender;
    @SerializedName("id")
    public String messageId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("content")
    public String content;
    @SerializedName("avatar")
    public String avatar;
    /**
     * Carries the caller's previous timestamp unchanged; the listeners copy their lastTime
     * argument into both the question entry and the answer entry.
     */
    @SerializedName("lastCreateTime")
    public String lastCreateTime;
    @SerializedName("contentType")
    public int contentType;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSender() {
        return sender;
    }

    public String getLastCreateTime() {
        return lastCreateTime;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 是否完整的信息
     */
    @SerializedName("over")
    public boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setLastCreateTime(String lastCreateTime) {
        this.lastCreateTime = lastCreateTime;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Labels each value by its JSON key (from, id, over) rather than its Java name, so log lines
     * can be matched against raw socket frames.
     */
    @Override
    public String toString() {
        return "AIChatMessage{" +
                "from=" + sender +
                ", id='" + messageId + '\'' +
                ", userName='" + userName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", avatar='" + avatar + '\'' +
                ", lastCreateTime='" + lastCreateTime + '\'' +
                ", contentType=" + contentType +
                ", over=" + finished +
                '}';
    }
}

/*
 * Holds one chat message that Gson maps to and from JSON, with each @SerializedName naming the
 * JSON key for its field. A message links a member side and a target side of a conversation, each
 * with an id, nickname and head image. It also carries its session, type and content, plus integer
 * codes for send type, read state and send state. Fields are public and set directly; the getters
 * and toString only read them.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    /**
     * The JSON key "id" fills chatId, so code and JSON use different names for the same value.
     */
    @SerializedName( "id")
    public String chatId;
    @SerializedName( "sessionId")
    public String sessionId;    //会话id
    @SerializedName( "memberId")
    public String memberId;    //会员id
    @SerializedName( "memberNickname")
    public String memberNickname;    //会员用户昵称
    @SerializedName( "memberHeadImg")
    public String memberHeadImg;    //会员用户头像
    @SerializedName( "targetId")
    public String targetId;
    @SerializedName( "targetNickname")
    public String targetNickname;
    @SerializedName( "targetHeadImg")
    public String targetHeadImg;
    /**
     * These int status fields stay 0 when the JSON object leaves them out, since primitives cannot
     * be null.
     */
    @SerializedName( "sendType")
    public int                     sendType;    //发送类型
    @SerializedName( "msgType")
    public String msgType;    //消息类型
    @SerializedName( "msgContent")
    public String msgContent;    //消息内容
    @SerializedName( "readStatus")
    public int                     readStatus;    //会员已读状态
    @SerializedName( "sendStatus")
    public int                     sendStatus;  //发送状态

    public String getMemberHeadImg() {
        return memberHeadImg;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getTargetHeadImg() {
        return targetHeadImg;
    }

    public String getTargetNickname() {
        return targetNickname;
    }

    @Override
    public String toString() {
        // Labels the object "Chat" and prints chatId under its JSON name id.
        return "Chat{" +
                "createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", id='" + chatId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", memberNickname='" + memberNickname + '\'' +
                ", memberHeadImg='" + memberHeadImg + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetNickname='" + targetNickname + '\'' +
                ", targetHeadImg='" + targetHeadImg + '\'' +
                ", sendType=" + sendType +
                ", msgType='" + msgType + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", readStatus=" + readStatus +
                ", sendStatus=" + sendStatus +
                '}';
    }
}

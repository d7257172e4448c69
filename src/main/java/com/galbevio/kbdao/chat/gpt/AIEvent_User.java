package com.galbevio.kbdao.chat.gpt;

public class AIEvent_User {
/**
 * Reordering these constants changes their ordinal values, so add new kinds at the end.
 */
public enum DataType {
    /**
     * 初始化
     */
    Init,
    /**
     * 断网
     */
    NetState,

    /**
     * 服务连接状态
     */
    ServiceConnectState,
    /**
     * 历史消息
     */
    HistoryMsg,
    /**
     * 即时消息
     */
    ImmediatelyMsg,
    /**
     * 发送错误
     */
    SendError,
    /**
     * 发送成功
     */
    SendOK,
    /**
     * 发送完毕
     */
    SendOver,
    /**
     * 无次数
     */
    NoTimes,
    GetUserInfo
}
}

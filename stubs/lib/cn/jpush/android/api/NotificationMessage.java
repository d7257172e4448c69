// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush): NotificationMessage, handed to JPushMessageService's callbacks.
package cn.jpush.android.api;

public class NotificationMessage {
}

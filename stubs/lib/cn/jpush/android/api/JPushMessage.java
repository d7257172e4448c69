// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush): JPushMessage, handed to JPushMessageService's callbacks.
package cn.jpush.android.api;

public class JPushMessage {
}

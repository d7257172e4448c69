// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush): JPushInterface. Takes and keeps the calls; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

/** What the app has handed in, kept for reading. */
public class JPushInterface {
    public static boolean initialized;
    public static boolean debugMode;
    public static String alias;
    public static int aliasSequence;
    public static int badgeNumber;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        aliasSequence = sequence;
        JPushInterface.alias = alias;
    }

    public static void setBadgeNumber(Context context, int num) {
        badgeNumber = num;
    }
}

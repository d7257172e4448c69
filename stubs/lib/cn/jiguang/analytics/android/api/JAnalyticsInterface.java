// Stand-in for the JAnalytics SDK (cn.jiguang.sdk:janalytics): JAnalyticsInterface. Takes and keeps the calls; nothing is sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** What the app has handed in, kept for reading: the channel, the pages open now and the events. */
public class JAnalyticsInterface {
    public static boolean initialized;
    public static boolean debugMode;
    public static String channel;
    public static final Set<String> openPages = new LinkedHashSet<>();
    public static final List<Event> events = new ArrayList<>();

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setChannel(Context context, String channel) {
        JAnalyticsInterface.channel = channel;
    }

    public static void onPageStart(Context context, String pageName) {
        openPages.add(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        openPages.remove(pageName);
    }

    public static void onEvent(Context context, Event event) {
        events.add(event);
    }
}

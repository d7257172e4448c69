// Stand-in for the JOperate SDK (cn.jiguang.sdk:joperate): JOperateInterface. Takes and keeps the calls; nothing is sent.
package cn.jiguang.joperate.api;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app has handed in, kept for reading: each event as "name" or "name {props}", and each
 * ended timer as an event "name duration=<ms>".
 */
public class JOperateInterface {
    private static JOperateInterface instance;
    public static boolean debug;
    public boolean initialized;
    public boolean started;
    public final List<String> events = new ArrayList<>();
    private final Map<String, Long> timers = new HashMap<>();

    public static synchronized JOperateInterface getInstance(Context context) {
        if (instance == null) {
            instance = new JOperateInterface();
        }
        return instance;
    }

    public static void setDebug(boolean debug) {
        JOperateInterface.debug = debug;
    }

    public void initialize() {
        initialized = true;
    }

    public void operationStart() {
        started = true;
    }

    public synchronized void onEvent(String eventName, JSONObject properties) {
        events.add(properties == null ? eventName : eventName + " " + properties);
    }

    public synchronized void onEventTimerStart(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    public synchronized void onEventTimerEnd(String eventName) {
        Long start = timers.remove(eventName);
        if (start != null) {
            events.add(eventName + " duration=" + (SystemClock.elapsedRealtime() - start));
        }
    }
}

// Stand-in for the JAnalytics SDK (cn.jiguang.sdk:janalytics): Event, an analytics event.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {
    public final String eventId;
    public final Map<String, String> extMap = new LinkedHashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public Event addKeyValue(String key, String value) {
        extMap.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return eventId + extMap;
    }
}

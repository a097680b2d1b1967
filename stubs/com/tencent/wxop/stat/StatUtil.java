package com.tencent.wxop.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the WeChat open-platform analytics SDK's helpers (outside analytics, not served):
 * the default properties kept for each event id.
 */
public class StatUtil {

    private static final Map<String, Properties> EVENT_PROPERTIES = new HashMap<String, Properties>();

    private StatUtil() {
    }

    public static synchronized void setEventProperties(String eventId, Properties properties) {
        EVENT_PROPERTIES.put(eventId, properties);
    }

    /** The default properties of the event, or null when none were set. */
    public static synchronized Properties getEventProperties(String eventId) {
        return EVENT_PROPERTIES.get(eventId);
    }
}

package com.tencent.wxop.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the WeChat open-platform analytics SDK's event payload (outside analytics, not
 * served): the event id and either an array or key-value properties.
 */
public class EventPayload {

    public String eventId;
    public JSONArray arrayPayload;
    public JSONObject kvPayload;
}

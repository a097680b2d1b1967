package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the WeChat open-platform analytics SDK's event base (outside analytics, not
 * served): an event of one kind that writes its fields into the JSON that would be reported.
 */
public abstract class StatEvent {

    protected final Context context;
    protected final int sessionId;
    protected final StatConfig config;

    public StatEvent(Context context, int sessionId, StatConfig config) {
        this.context = context;
        this.sessionId = sessionId;
        this.config = config;
    }

    public abstract EventType getEventType();

    public abstract boolean fillJson(JSONObject json) throws JSONException;
}

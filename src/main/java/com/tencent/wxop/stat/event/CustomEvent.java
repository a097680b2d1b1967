/*
 * Builds a custom stat event and writes it to JSON: the event id under "ei", duration under "du"
 * only when positive, then either the array payload under "ar" or key-value properties under "kv".
 * When there is no array payload, properties registered for the event id through StatUtil are
 * merged into the key-value payload.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatUtil;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom stat event carrying either an array payload or key-value
 * properties.
 */

public final class CustomEvent extends StatEvent {
    protected EventPayload payload = new EventPayload();
    /**
     * -1 means unset, and fillJson writes "du" only for values above zero.
     */
    private long duration = -1;

    public CustomEvent(Context context, int eventId, String eventUid,
                       StatConfig config) {
        super(context, eventId, config);
        payload.eventId = eventUid;
        return;
    }

    public final EventPayload getPayload() {
        return payload;
    }

    @Override
    public final EventType getEventType() {
        return EventType.CUSTOM;
    }

    @Override
    public final boolean fillJson(JSONObject json) throws JSONException {
        json.put("ei", payload.eventId);
        if (duration > 0) {
            json.put("du", duration);
        }

        if (null != payload.arrayPayload) {
            json.put("ar", payload.arrayPayload);
        } else {
            // key-value properties, take default properties.
            if (null != payload.eventId) {
                Properties prop = StatUtil.getEventProperties(payload.eventId);
                if ((null != prop) && (prop.size() > 0)) {
                    if ((null == payload.kvPayload)
                            || (payload.kvPayload.length() == 0)) {
                        // A null or empty kvPayload is replaced outright by a JSON object built
                        // from the properties.
                        payload.kvPayload = new JSONObject(prop);
                    } else {
                        // Properties are added onto existing keys, and put overwrites any key the
                        // caller already set with the same name.
                        for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                            try {
                                payload.kvPayload.put(entry.getKey().toString(),
                                        entry.getValue());
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            // If neither an array payload nor properties exist, kvPayload can still be null, and
            // put with a null value leaves "kv" out of the JSON.
            json.put("kv", payload.kvPayload);

        }
        return true;
    }
}

package com.evvenix;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The app's one door to the analytics SDK: page times and click events.
 */
public class UMengAgent {

    /**
     * Pair with onPause in every screen's own lifecycle; the page time is measured between the two
     * calls.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * An event with a second level: the label tells which entry of the event was used.
     */
    public static void onEventSecond(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * An event with one attribute, sent under the event's own id as key.
     */
    public static void onEventMap(Context context, String eventId, String value) {
        // The one attribute is keyed by the event id itself, e.g. onEventMap(ctx, "share", "qq")
        // sends event "share" with {share=qq}.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(eventId, value);
        MobclickAgent.onEvent(context, eventId, map);
    }
}

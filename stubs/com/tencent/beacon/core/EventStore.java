package com.tencent.beacon.core;

import android.content.Context;

/**
 * Stand-in for the beacon analytics SDK's event store module (outside analytics, not served).
 */
public class EventStore {

    final Context context;

    public EventStore(Context context) {
        this.context = context;
    }
}

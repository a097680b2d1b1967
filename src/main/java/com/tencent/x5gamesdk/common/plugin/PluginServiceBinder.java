package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the plug-in layer to its configuration and tells those who wait when it is bound.
 * Plug-ins are installed in this process (no outside plug-in service is bound), so binding ends
 * as soon as a configuration is handed over.
 */
public class PluginServiceBinder {

    /** Told once the plug-in layer is bound. */
    public interface ServiceBindCallback {
        void onBindFinished(PluginConfig config);
    }

    private static PluginServiceBinder instance;
    private final Context context;
    private PluginConfig config;
    private final List<ServiceBindCallback> callbacks = new ArrayList<ServiceBindCallback>();

    private PluginServiceBinder(Context context) {
        this.context = context;
    }

    public static synchronized PluginServiceBinder getInstance(Context context) {
        if (instance == null) {
            instance = new PluginServiceBinder(context.getApplicationContext());
        }
        return instance;
    }

    public void bind(PluginConfig cfg) {
        List<ServiceBindCallback> waiting;
        // Waiters are copied and cleared under the lock, then called outside it. Each is told
        // once, and a callback may call back into this object without deadlock.
        synchronized (this) {
            // A later bind replaces the configuration; callers registering afterwards get the
            // newest one.
            this.config = cfg;
            waiting = new ArrayList<ServiceBindCallback>(callbacks);
            callbacks.clear();
        }
        for (ServiceBindCallback cb : waiting) {
            cb.onBindFinished(cfg);
        }
    }

    /** Tells the callback at once when already bound, else when binding ends. */
    public void registerCallback(ServiceBindCallback cb) {
        PluginConfig bound;
        synchronized (this) {
            bound = config;
            // A null configuration counts as unbound, so after bind(null) new callbacks wait
            // again.
            if (bound == null) {
                callbacks.add(cb);
                return;
            }
        }
        // This is called outside the lock, on the caller's thread.
        cb.onBindFinished(bound);
    }
}

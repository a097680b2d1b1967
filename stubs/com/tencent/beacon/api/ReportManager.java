package com.tencent.beacon.api;

import android.content.Context;

import com.tencent.beacon.log.BeaconLog;
import com.tencent.beacon.model.ConfigInfo;
import com.tencent.beacon.model.InitParams;
import com.tencent.beacon.model.ModuleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the beacon analytics SDK's report manager (outside analytics, not served). There is
 * no beacon server here: tracked events are kept in memory while reporting is enabled, and a
 * flush drops them.
 */
final class ReportManager {

    private static ReportManager instance;
    final Context context;
    private final ConfigInfo config;
    private boolean enabled;
    private final List<String> events = new ArrayList<String>();

    private ReportManager(Context context, ConfigInfo config) {
        this.context = context;
        this.config = config;
    }

    static ConfigInfo loadConfig(Context context, boolean enable) {
        return new ConfigInfo(enable);
    }

    static synchronized ReportManager create(Context context, ConfigInfo config, InitParams params, ModuleCallback callback) {
        instance = new ReportManager(context, config);
        if (callback != null) {
            callback.onModuleStarted();
        }
        return instance;
    }

    static synchronized ReportManager getInstance() {
        return instance;
    }

    synchronized void setEnabled(boolean value) {
        this.enabled = value && config.enabled;
    }

    /** Keeps the event when reporting is on; false when there is no manager or it is off. */
    static boolean trackEvent(String name, boolean success, long elapse, long size, Map params,
            boolean realTime, boolean immediate) {
        ReportManager manager = getInstance();
        if (manager == null) {
            return false;
        }
        synchronized (manager) {
            if (!manager.enabled) {
                return false;
            }
            manager.events.add(name + "|" + success + "|" + elapse + "|" + size + "|" + params);
        }
        BeaconLog.debug("event %s", name);
        if (immediate) {
            manager.flush(true);
        }
        return true;
    }

    static void restart(ReportManager manager) {
        manager.setEnabled(true);
    }

    synchronized void flush(boolean all) {
        BeaconLog.debug("flush %d events", events.size());
        events.clear();
    }
}

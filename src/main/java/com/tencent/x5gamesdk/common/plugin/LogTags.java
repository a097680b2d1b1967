package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in manager: tells a plug-in's status from the install records that {@link PluginConfig}
 * keeps, prepares it and loads it. There is no plug-in server here, so a plug-in that is not
 * installed cannot be fetched: preparing it reports the failure to the listener.
 */
public class LogTags {

    public static final String TAG = "QBPluginService";

    /** Status: the plug-in is unknown. */
    public static final int STATUS_UNKNOWN = -2;
    /** Status: the plug-in is listed but not installed. */
    public static final int STATUS_NOT_INSTALLED = 0;
    /** Status: the plug-in is installed and can be loaded. */
    public static final int STATUS_INSTALLED = 3;

    /** Hears that a plug-in is loaded, with its info; answers 0 when it took it. */
    public interface StatusListener {
        int onPluginLoad(String actionTitle, QBPluginItemInfo info, int current);
    }

    /** A plug-in's state: its info. */
    public static class PluginState {
        public QBPluginItemInfo itemInfo;
    }

    private static LogTags instance;
    final Context context;
    private final Map<String, StatusListener> statusListeners = new HashMap<String, StatusListener>();

    private LogTags(Context context) {
        this.context = context;
    }

    public static synchronized LogTags getInstance(Context context) {
        if (instance == null) {
            instance = new LogTags(context.getApplicationContext());
        }
        return instance;
    }

    private QBPluginItemInfo installedInfo(String pkg) {
        PluginConfig config = PluginConfig.getInstance();
        config.refresh();
        PluginConfig.PluginRecord record = config.getRecord(pkg);
        if (record == null || !record.installed || record.dir == null || !new File(record.dir).isDirectory()) {
            return null;
        }
        QBPluginItemInfo info = new QBPluginItemInfo();
        info.packageName = pkg;
        info.installPath = record.dir;
        info.versionCode = String.valueOf(record.version);
        info.versionName = String.valueOf(record.version);
        info.installState = 1;
        return info;
    }

    private static boolean listed(String pkg) {
        PluginConfig.PluginListSource source = PluginConfig.getInstance().getPluginListSource();
        ArrayList list = source == null ? null : source.getPluginList();
        return list != null && list.contains(pkg);
    }

    public int getPluginStatus(String pkg, int type) {
        if (installedInfo(pkg) != null) {
            return STATUS_INSTALLED;
        }
        return listed(pkg) ? STATUS_NOT_INSTALLED : STATUS_UNKNOWN;
    }

    /** The plug-in's state; its info is empty when it is not installed. */
    public PluginState getPluginState(String pkg) throws RemoteException {
        PluginState state = new PluginState();
        QBPluginItemInfo info = installedInfo(pkg);
        if (info == null) {
            info = new QBPluginItemInfo();
            info.packageName = pkg;
        }
        state.itemInfo = info;
        return state;
    }

    /** Prepares the plug-in: an installed one is ready at once; any other cannot be fetched. */
    public void preparePlugin(String pkg, int type, PluginListener listener, StatusListener statusListener,
            PluginInstallHandler.Stub handler) {
        synchronized (statusListeners) {
            statusListeners.put(pkg, statusListener);
        }
        if (listener == null) {
            return;
        }
        listener.onPluginStarted(pkg);
        QBPluginItemInfo info = installedInfo(pkg);
        if (info != null) {
            listener.onPluginProgress(pkg, 100);
            listener.onPluginFinished(pkg, 0);
        } else {
            listener.onPluginError(pkg, "plugin " + pkg + " is not installed and cannot be downloaded here");
            listener.onPluginFailed(pkg, 0);
        }
    }

    /** Loads an installed plug-in: its status listener gets its info. */
    public void loadPlugin(String pkg, PluginListener listener, boolean notify) {
        QBPluginItemInfo info = installedInfo(pkg);
        StatusListener statusListener;
        synchronized (statusListeners) {
            statusListener = statusListeners.get(pkg);
        }
        if (info == null || statusListener == null) {
            if (listener != null) {
                listener.onPluginFailed(pkg, 0);
            }
            return;
        }
        statusListener.onPluginLoad(pkg, info, 0);
    }
}

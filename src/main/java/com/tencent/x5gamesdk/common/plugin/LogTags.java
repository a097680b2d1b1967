package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in manager: tells a plug-in's status from the install records that {@link PluginConfig}
 * keeps, prepares it and loads it. There is no plug-in server here, so a plug-in that is not
 * installed cannot be fetched: preparing it reports the failure to the listener. Once a plug-in
 * service is bound ({@link PluginProxy}), preparing goes through it, driven by
 * {@link PluginMessageHandler} and {@link PluginCallbackHandler}.
 */
public class LogTags {

    /**
     * Also the name of the message handler's thread.
     */
    public static final String TAG = "QBPluginService";

    /** Status: the plug-in is unknown. */
    public static final int STATUS_UNKNOWN = -2;
    /** Status: the plug-in is listed but not installed. */
    public static final int STATUS_NOT_INSTALLED = 0;
    /** Status: the plug-in is installed and can be loaded. */
    public static final int STATUS_INSTALLED = 3;

    /** Hears that a plug-in is loaded, with its info; answers 0 when it took it. */
    public interface StatusListener {
        /**
         * The return value is not read by notifyLoad.
         */
        int onPluginLoad(String actionTitle, QBPluginItemInfo info, int current);
    }

    /**
     * A plug-in's state: its info and, while the plug-in service prepares it, who waits for it,
     * its flags and how many results were reported.
     */
    public static class PluginState {
        public QBPluginItemInfo itemInfo;
        /**
         * Numbered from 0 in creation order; a state made again after release gets a new number.
         */
        public int id;
        /**
         * A set of bits changed through setFlag and clearFlag.
         */
        public int flags;
        public int kind;
        public int hostVersion;
        public int successReportCount;
        public int failReportCount;
        public ArrayList<PluginListener> listeners = new ArrayList<PluginListener>();
    }

    /** A step of a plug-in's download or install, for the callback handler. */
    public static class PluginMessageData {
        public String packageName;
        public int progress;
        public int code;
        public int totalSize;
        public String downloadDir;
        public String fileName;
    }

    /** One listener waiting for one plug-in. */
    public static class PluginCallbackHolder {
        public String packageName;
        public PluginListener listener;
    }

    private static LogTags instance;
    final Context context;
    private final Map<String, StatusListener> statusListeners = new HashMap<String, StatusListener>();

    /** The plug-in service, once {@link PluginProxy} has bound it. */
    volatile IPluginService binder;
    final PluginCallbackHandler callbackHandler;
    final PluginMessageHandler messageHandler;
    final Object lock = new Object();
    boolean stopped;
    /** Uses of a plug-in asked for before the service was bound. */
    final ArrayList<Object[]> pendingCalls = new ArrayList<Object[]>();
    private final Map<String, PluginState> states = new HashMap<String, PluginState>();
    private int nextStateId;

    private LogTags(Context context) {
        this.context = context;
        // Listeners are called on the main thread; the service steps run on the handler thread
        // below.
        this.callbackHandler = new PluginCallbackHandler(this, Looper.getMainLooper());
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.messageHandler = new PluginMessageHandler(this, thread.getLooper());
    }

    public static synchronized LogTags getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an activity.
            instance = new LogTags(context.getApplicationContext());
        }
        return instance;
    }

    private QBPluginItemInfo installedInfo(String pkg) {
        PluginConfig config = PluginConfig.getInstance();
        // The records are reread on every check, so a plug-in installed or removed since is seen.
        config.refresh();
        PluginConfig.PluginRecord record = config.getRecord(pkg);
        // A record counts as installed only if it is marked installed and its directory exists on
        // disk.
        if (record == null || !record.installed || record.dir == null || !new File(record.dir).isDirectory()) {
            return null;
        }
        QBPluginItemInfo info = new QBPluginItemInfo();
        info.packageName = pkg;
        info.installPath = record.dir;
        // The version number serves as both code and name. installState 1 means installed, as
        // usePlugin checks.
        info.versionCode = String.valueOf(record.version);
        info.versionName = String.valueOf(record.version);
        info.installState = 1;
        return info;
    }

    private static boolean listed(String pkg) {
        PluginConfig.PluginListSource source = PluginConfig.getInstance().getPluginListSource();
        ArrayList list = source == null ? null : source.getPluginList();
        // No list source, or no list, means nothing is listed.
        return list != null && list.contains(pkg);
    }

    public int getPluginStatus(String pkg, int type) {
        // Installed wins over listed. A package that is neither is unknown.
        if (installedInfo(pkg) != null) {
            return STATUS_INSTALLED;
        }
        return listed(pkg) ? STATUS_NOT_INSTALLED : STATUS_UNKNOWN;
    }

    /** The plug-in's state; its info is empty when it is not installed. */
    public PluginState getPluginState(String pkg) throws RemoteException {
        // A fresh state each call, unrelated to the states the service side keeps.
        PluginState state = new PluginState();
        QBPluginItemInfo info = installedInfo(pkg);
        if (info == null) {
            info = new QBPluginItemInfo();
            info.packageName = pkg;
        }
        state.itemInfo = info;
        return state;
    }

    /**
     * Prepares the plug-in: with a bound plug-in service, through it; else an installed one is
     * ready at once and any other cannot be fetched.
     */
    public void preparePlugin(final String pkg, int type, final PluginListener listener, StatusListener statusListener,
            PluginInstallHandler.Stub handler) {
        synchronized (statusListeners) {
            // One status listener per package, and the last one registered wins. A null replaces
            // an earlier listener, and notifyLoad then fails for that package.
            statusListeners.put(pkg, statusListener);
        }
        if (binder != null) {
            PluginState state = obtainState(pkg);
            synchronized (states) {
                // A listener is added once, however often the same plug-in is prepared.
                if (listener != null && !state.listeners.contains(listener)) {
                    state.listeners.add(listener);
                }
            }
            // The service side takes {pkg, type, 0} from message 2.
            messageHandler.obtainMessage(2, new Object[] {pkg, type, 0}).sendToTarget();
            return;
        }
        // Without a listener, nothing is reported; the status listener is still registered.
        if (listener == null) {
            return;
        }
        // Reported from the callback handler, as the plug-in service's steps are: the caller's
        // state is set before it hears them.
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPluginStarted(pkg);
                QBPluginItemInfo info = installedInfo(pkg);
                if (info != null) {
                    listener.onPluginProgress(pkg, 100);
                    // As the service's "plug-in loaded" step: the status listener hears its install path.
                    notifyLoad(pkg, info, null, null);
                    // Arguments 0, 0 mean success. The failure below passes 1 and 3016, the same
                    // code resolveCode uses when nothing is installed.
                    listener.onPrepareFinished(pkg, info, 0, 0);
                } else {
                    listener.onPluginError(pkg, "plugin " + pkg + " is not installed and cannot be downloaded here");
                    listener.onPrepareFinished(pkg, null, 1, 3016);
                }
            }
        });
    }

    /** Loads an installed plug-in: its status listener gets its info. */
    public void loadPlugin(String pkg, PluginListener listener, boolean notify) {
        notifyLoad(pkg, null, listener, null);
    }

    /**
     * Tells the status listener (the registered one when none is given) that the plug-in is
     * loaded, with its info (the installed one when none is given); the listener hears a failure.
     */
    void notifyLoad(String pkg, QBPluginItemInfo info, PluginListener listener, StatusListener statusListener) {
        // The info is looked up only when none is given. A plug-in not installed then fails.
        if (info == null) {
            info = installedInfo(pkg);
        }
        if (statusListener == null) {
            synchronized (statusListeners) {
                statusListener = statusListeners.get(pkg);
            }
        }
        if (info == null || statusListener == null) {
            if (listener != null) {
                // The failure is reported with code 0, whether the info or the status listener is
                // missing.
                listener.onPluginFailed(pkg, 0);
            }
            return;
        }
        statusListener.onPluginLoad(pkg, info, 0);
    }

    // --- the plug-in service's side, driven by PluginMessageHandler and PluginCallbackHandler ---

    /** The tag of a plug-in in statistic keys. */
    static String tagFor(String pkg) {
        return PluginConfig.formatPluginId(pkg);
    }

    static ArrayList getListeners(LogTags manager, PluginState state) {
        synchronized (manager.states) {
            // A copy is made under the lock, so listeners can be called without holding it while
            // others are added.
            return new ArrayList<PluginListener>(state.listeners);
        }
    }

    PluginState getState(String pkg) {
        synchronized (states) {
            return states.get(pkg);
        }
    }

    private PluginState obtainState(String pkg) {
        synchronized (states) {
            PluginState state = states.get(pkg);
            if (state == null) {
                state = new PluginState();
                state.id = nextStateId++;
                states.put(pkg, state);
            }
            return state;
        }
    }

    /** Preparing is over: the plug-in's state and listeners go. */
    void release(String pkg) {
        synchronized (states) {
            states.remove(pkg);
        }
    }

    int getFlags(String pkg) {
        PluginState state = getState(pkg);
        return state == null ? 0 : state.flags;
    }

    void setFlag(String pkg, int flag) {
        PluginState state = getState(pkg);
        // When the plug-in has no state, nothing changes, and getFlags reads 0.
        if (state != null) {
            state.flags |= flag;
        }
    }

    void clearFlag(String pkg, int flag) {
        PluginState state = getState(pkg);
        if (state != null) {
            state.flags &= ~flag;
        }
    }

    /** The statistic code of an error code: the service's codes are reported as they are. */
    int mapErrorCode(int errorCode) {
        return errorCode;
    }

    /** 0 when the plug-in's files are installed; else the given code, or 3016 for none. */
    int resolveCode(String pkg, int errorCode) {
        // Installed files win over any code: resolveCode(pkg, 3006) gives 0 for an installed
        // plug-in. A plug-in not installed gives 3006, or 3016 when the code is 0.
        if (installedInfo(pkg) != null) {
            return 0;
        }
        return errorCode != 0 ? errorCode : 3016;
    }

    /** Preparing the plug-in ended with this error code (0: none) and status. */
    void updateState(String pkg, int errorCode, int status) {
        // Message 3 carries the error code in arg1, the status in arg2 and the package in obj.
        callbackHandler.obtainMessage(3, errorCode, status, pkg).sendToTarget();
    }

    void notifyError(String pkg, int errorCode) {
        // Status 1; usePlugin's own failures use status 2.
        updateState(pkg, errorCode, 1);
    }

    /**
     * Prepares the plug-in through the service: an installed one is loaded, one whose file the
     * service holds is installed from it, any other fails.
     */
    void usePlugin(String pkg, int type, int hostVersion) {
        // binder is used without a null check here, so this runs only once a service is bound.
        PluginState state = obtainState(pkg);
        state.kind = type;
        state.hostVersion = hostVersion;
        // The start is queued before the service is asked, so listeners hear it before any result.
        callbackHandler.obtainMessage(1, pkg).sendToTarget();
        QBPluginItemInfo info;
        try {
            info = binder.getItemInfo(pkg);
        } catch (RemoteException e) {
            // A service that cannot be reached fails with code 3006, status 2.
            updateState(pkg, 3006, 2);
            return;
        }
        // null is stored too, so the state always reflects the latest answer.
        state.itemInfo = info;
        if (info != null && info.installState == 1) {
            messageHandler.obtainMessage(6, 0, 0, pkg).sendToTarget();
        } else if (info != null && info.pluginPath != null && info.pluginPath.length() > 0
                && info.fileName != null && new File(info.pluginPath, info.fileName).exists()) {
            PluginMessageData data = new PluginMessageData();
            data.packageName = pkg;
            // The directory carries a trailing "/", to which the file name is appended.
            data.downloadDir = info.pluginPath + "/";
            data.fileName = info.fileName;
            callbackHandler.obtainMessage(8, data).sendToTarget();
        } else {
            updateState(pkg, 3016, 2);
        }
    }

    /** The service is bound: the uses asked for meanwhile go to it. */
    void onServiceConnected(IPluginService service) {
        // binder is set before the queue is drained, so a use asked for from here on goes straight
        // to the service.
        binder = service;
        ArrayList<Object[]> calls;
        synchronized (pendingCalls) {
            // The queue is copied and cleared under its lock and sent outside it. A call is sent
            // once only, even if the service connects again.
            calls = new ArrayList<Object[]>(pendingCalls);
            pendingCalls.clear();
        }
        for (Object[] call : calls) {
            messageHandler.obtainMessage(2, call).sendToTarget();
        }
    }
}

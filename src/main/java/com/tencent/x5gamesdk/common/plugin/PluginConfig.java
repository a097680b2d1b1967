package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.x5gamesdk.tbs.common.download.DownloadApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The plug-in layer's configuration: the host's callbacks, the source of the plug-in list, the
 * statistics reporter, and the record of each plug-in's install directory, file and version
 * (kept in the sdk's preferences).
 */
public class PluginConfig {

    /** What the plug-in layer asks of its host. */
    public interface HostCallback {
        File getPluginFile(int index);

        void setLongValue(long value);

        void setStringValue(String value);

        void recordStat(String key, int value);

        void reportEvent(String name, HashMap params);

        void setFlag(boolean flag);

        byte[] getGuid();

        DownloadApi getDownloader();

        void recordCount(String key);

        void setEnabledState(boolean enabled);

        long getStoredLong();

        String getStoredString();

        boolean isDebugEnabled();

        boolean isActive();

        String getDeviceInfo();

        ArrayList getExtraList();
    }

    /** Where the list of available plug-ins comes from. */
    public interface PluginListSource {
        ArrayList getPluginList();
    }

    /** Where plug-in statistics go. */
    public interface StatReporter {
        void reportValue(String key, int value);

        void reportEvent(String name, HashMap params);

        void reportKey(String key);
    }

    /** A plug-in's install record. */
    public static class PluginRecord {
        public String dir;
        public String fileName;
        public int version;
        public boolean installed;
    }

    /** Mode of the plug-in directories and files, as octal text. */
    public static final String dirMode = "755";
    public static final String PERMISSIONS = "755";
    public static final boolean SKIP_CHMOD = false;
    public static final int MSG_FAILED = -1;
    public static final int ERR_GENERIC = -2;

    /** Hands statistic keys to the reporter. */
    public static class Logger {
        public void log(String key) {
            PluginStats.reportTag(key);
        }
    }

    public static final Logger LOGGER = new Logger();

    public static boolean useHostEnv;
    public static StatReporter statReporter;

    private static final String PREFS = "mgame_plugin_config";
    private static PluginConfig instance;

    private Context appContext;
    private HostCallback host;
    private PluginListSource pluginListSource;
    private SharedPreferences prefs;
    private String jarPath;
    private final HashMap<String, Boolean> installing = new HashMap<String, Boolean>();

    /**
     * Created on first use. Until init runs there are no preferences, so getRecord returns null
     * and the save methods do nothing.
     */
    public static synchronized PluginConfig getInstance() {
        if (instance == null) {
            instance = new PluginConfig();
        }
        return instance;
    }

    /**
     * The host-environment flag and the reporter are static, so a later init replaces them for
     * every caller.
     */
    public void init(Context appContext, Context context, boolean hostEnv, HostCallback host, StatReporter reporter) {
        this.appContext = appContext;
        this.host = host;
        useHostEnv = hostEnv;
        statReporter = reporter;
        this.prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The configuration as the installers use it: it records versions and installs. */
    public static PluginConfig getManager() {
        return getInstance();
    }

    /** Where install results go: the plug-in manager's callback handler. */
    public Handler getHandler() {
        return LogTags.getInstance(appContext).callbackHandler;
    }

    public HostCallback getHost() {
        return host;
    }

    public void setPluginListSource(PluginListSource source) {
        this.pluginListSource = source;
    }

    public PluginListSource getPluginListSource() {
        return pluginListSource;
    }

    /** The preference key of a plug-in id. */
    public static String toKey(String pluginId) {
        // Dots become underscores, so "a.b" and "a_b" share one key and one record.
        return pluginId == null ? "" : pluginId.replace('.', '_');
    }

    /** A plug-in id as it appears in statistic keys. */
    public static String formatPluginId(String pluginId) {
        // For example "com.x.game" gives "_com_x_game".
        return "_" + toKey(pluginId);
    }

    /** The plug-in's install directory under the plug-in dir; a fresh one ("_new") for an update. */
    public static File getInstallDir(Context context, String pluginId, boolean fresh) {
        // Null when there is no plug-in dir.
        File base = PluginDirs.getPluginDir(context);
        if (base == null) {
            return null;
        }
        // For example "com.x.game" with fresh set gives "<plugin dir>/com_x_game_new", beside the
        // current "com_x_game".
        return new File(base, toKey(pluginId) + (fresh ? "_new" : ""));
    }

    public static File getPluginFile(Context context, String pluginId, boolean fresh) {
        return getInstallDir(context, pluginId, fresh);
    }

    /** Re-reads the stored records (they are read from the preferences on each lookup). */
    public void refresh() {
        // This only creates the preferences when init has not. Values are read on each lookup, so
        // nothing else needs reloading.
        if (prefs == null && appContext != null) {
            prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public PluginRecord getRecord(String pluginId) {
        // A record exists only once a ".dir" entry is stored. Without a ".file" entry, fileName is
        // null and version falls back to 0.
        if (prefs == null || !prefs.contains(toKey(pluginId) + ".dir")) {
            return null;
        }
        String key = toKey(pluginId);
        PluginRecord record = new PluginRecord();
        record.dir = prefs.getString(key + ".dir", null);
        record.fileName = prefs.getString(key + ".file", null);
        record.version = prefs.getInt(key + ".version", 0);
        record.installed = prefs.getBoolean(key + ".installed", false);
        return record;
    }

    public void saveInstallDir(String dir, String pluginId, int version) {
        if (prefs != null) {
            String key = toKey(pluginId);
            // Directory and version go in one synchronous commit, so a reader sees both or
            // neither.
            prefs.edit().putString(key + ".dir", dir).putInt(key + ".version", version).commit();
        }
    }

    public void recordVersion(String dir, String pluginId, int version) {
        saveInstallDir(dir, pluginId, version);
    }

    public synchronized void beginInstall(String pluginId) {
        // The installing map marks only plug-ins in progress.
        installing.put(pluginId, Boolean.TRUE);
    }

    public synchronized void setInstalled(String pluginId, boolean installed) {
        // The in-progress mark is cleared whether the install succeeded or failed.
        installing.remove(pluginId);
        if (prefs != null) {
            prefs.edit().putBoolean(toKey(pluginId) + ".installed", installed).commit();
        }
        if (appContext != null) {
            // The state is mirrored into the plug-ins table as 1 or 0.
            PluginDbManager.getInstance(appContext).setInstallState(pluginId, installed ? 1 : 0);
        }
    }

    public void setJarPath(String path) {
        this.jarPath = path;
    }

    /** The plug-in's info from its record; null when it has none. */
    public PluginInfo getPluginInfo(String pluginId, int type) {
        PluginRecord record = getRecord(pluginId);
        if (record == null) {
            return null;
        }
        PluginInfo info = new PluginInfo();
        info.packageName = pluginId;
        info.type = type;
        info.installDir = record.dir;
        info.fileName = record.fileName;
        // Without a file name the path is the directory alone; otherwise it is dir/fileName.
        info.path = record.fileName == null ? record.dir : new File(record.dir, record.fileName).getPath();
        info.installed = record.installed;
        // This is the stored number as decimal text, "0" when none was stored.
        info.version = String.valueOf(record.version);
        return info;
    }
}

package com.tencent.x5gamesdk.common.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.x5gamesdk.common.task.TaskScheduler;
import com.tencent.x5gamesdk.tbs.common.device.DbHelper;

/**
 * The plug-ins table: one row a package, with where its file is stored, installed and unpacked.
 * Writes run in the background ({@link PluginStringUpdateTask}, {@link PluginIntUpdateTask}).
 */
public class PluginDbManager {
    /**
     * Holds the application context, so the table outlives any activity.
     */
    private static PluginDbManager instance;
    final DbHelper database;

    private PluginDbManager(Context context) {
        database = new DbHelper(context, "x5game_plugins.db",
                "CREATE TABLE plugins (packageName TEXT PRIMARY KEY, versionName TEXT, versionCode TEXT,"
                        + " fileName TEXT, md5 TEXT, pluginPath TEXT, qbPath TEXT, installPath TEXT,"
                        + " unzipPath TEXT, installState INTEGER DEFAULT 0)");
    }

    public static synchronized PluginDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginDbManager(context.getApplicationContext());
        }
        return instance;
    }

    private void updateString(String pkg, String column, String value) {
        ContentValues row = new ContentValues();
        row.put("packageName", pkg);
        // The package row is inserted here, on the caller's thread. The column write is queued, so
        // a read right after may still see the old value.
        database.insertIfAbsent("plugins", row);
        TaskScheduler.post(new PluginStringUpdateTask(this, pkg, column, value));
    }

    public void updateInstallPath(String pkg, String path) {
        updateString(pkg, "installPath", path);
    }

    public void updateUnzipPath(String pkg, String path) {
        updateString(pkg, "unzipPath", path);
    }

    public void savePath(String pkg, String path) {
        updateString(pkg, "pluginPath", path);
    }

    public void saveQbPath(String pkg, String path) {
        updateString(pkg, "qbPath", path);
    }

    public void saveName(String pkg, String fileName) {
        updateString(pkg, "fileName", fileName);
    }

    public void setInstallState(String pkg, int state) {
        ContentValues row = new ContentValues();
        row.put("packageName", pkg);
        database.insertIfAbsent("plugins", row);
        // installState is 0 by the schema's default until this queued write runs.
        TaskScheduler.post(new PluginIntUpdateTask(this, pkg, "installState", state));
    }

    /** The package's row; null when it has none. */
    public QBPluginItemInfo getPluginItem(String pkg) {
        // packageName is the primary key, so at most one row matches.
        Cursor c = database.query("plugins", "packageName = ?", new String[] {pkg});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            QBPluginItemInfo info = new QBPluginItemInfo();
            info.packageName = pkg;
            info.versionName = text(c, "versionName");
            info.versionCode = text(c, "versionCode");
            info.fileName = text(c, "fileName");
            info.md5 = text(c, "md5");
            info.pluginPath = text(c, "pluginPath");
            info.qbPath = text(c, "qbPath");
            info.installPath = text(c, "installPath");
            info.unzipPath = text(c, "unzipPath");
            info.installState = c.getInt(c.getColumnIndex("installState"));
            return info;
        } finally {
            // The cursor is closed on every path, including the null return.
            c.close();
        }
    }

    private static String text(Cursor c, String column) {
        String value = c.getString(c.getColumnIndex(column));
        // An unset column reads as empty text, so callers cannot tell it from a stored empty
        // value.
        return value == null ? "" : value;
    }
}

package com.tencent.x5gamesdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.download.task.DownloadDatabaseNames;
import com.tencent.x5gamesdk.download.task.DownloadTask2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download tasks, kept in an SQLite table of the app ({@link DownloadDatabaseNames} names it)
 * and in memory by id, so each task is one object for the whole process. Lookups by URL take the
 * newest task of that URL.
 */
public class DownloadDatabase {

    private static final String TABLE = "download_tasks";
    private static SQLiteOpenHelper helper;
    private static Context context;
    /**
     * Insertion order is ascending id, both for loaded rows and for later inserts, so the last
     * match in newest() is the highest id.
     */
    private static final Map<Integer, DownloadTask> tasks = new LinkedHashMap<Integer, DownloadTask>();

    private DownloadDatabase() {
    }

    /** Opens the table and loads the stored tasks, once. */
    public static synchronized void init(Context ctx) {
        // Later calls, and a null context, change nothing.
        if (helper != null || ctx == null) {
            return;
        }
        context = ctx;
        helper = new SQLiteOpenHelper(ctx, DownloadDatabaseNames.getDatabaseName(ctx), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // values() never writes the position columns; they are reached only through
                // updateTask(ContentValues).
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, filename TEXT,"
                        + " dir TEXT, header TEXT, flags INTEGER, state INTEGER, created INTEGER,"
                        + " visible INTEGER, wifi INTEGER, completed INTEGER, downloadedsize INTEGER,"
                        + " downloadsize INTEGER, extend_5 TEXT, download_operations TEXT,"
                        + " startpos1 INTEGER, endpos1 INTEGER, writepos1 INTEGER,"
                        + " startpos2 INTEGER, endpos2 INTEGER, writepos2 INTEGER,"
                        + " startpos3 INTEGER, endpos3 INTEGER, writepos3 INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                DownloadTask task = new DownloadTask(ctx, c.getString(c.getColumnIndex("url")),
                        c.getString(c.getColumnIndex("filename")), c.getString(c.getColumnIndex("dir")));
                // The setters get persist=false so loading does not write each row back.
                task.setId(c.getInt(c.getColumnIndex("id")));
                task.setHeader(c.getString(c.getColumnIndex("header")), false);
                task.setFlags(c.getInt(c.getColumnIndex("flags")), false);
                task.setCreateTime(c.getLong(c.getColumnIndex("created")), false);
                task.setVisible(c.getInt(c.getColumnIndex("visible")) != 0, false);
                task.setWifiOnly(c.getInt(c.getColumnIndex("wifi")) != 0, false);
                byte state = (byte) c.getInt(c.getColumnIndex("state"));
                // A download that was running when the process ended is paused, not running.
                task.state = state == DownloadTask.STATE_COMPLETED ? state : DownloadTask.STATE_PAUSED;
                tasks.put(task.getId(), task);
            }
        } finally {
            c.close();
        }
    }

    private static ContentValues values(DownloadTask task) {
        ContentValues v = new ContentValues();
        v.put("url", task.getUrl());
        v.put("filename", task.getFileName());
        v.put("dir", task.getDirectory());
        v.put("header", task.getHeader());
        v.put("flags", task.getFlags());
        v.put("state", task.getState());
        v.put("created", task.getCreateTime());
        v.put("visible", task.isVisible() ? 1 : 0);
        v.put("wifi", task.isWifiOnly() ? 1 : 0);
        // Only the segmented subclass fills these columns; for a plain task an update leaves their
        // stored values as they are.
        if (task instanceof DownloadTask2) {
            DownloadTask2 task2 = (DownloadTask2) task;
            v.put("completed", task2.getCompleteTime());
            v.put("downloadedsize", task2.downloadedSize);
            v.put("downloadsize", task2.getTotalSize());
            v.put("extend_5", task2.extend5);
        }
        return v;
    }

    /**
     * Stores a new task, gives it its id and queues it (state 0 starts its download); -1 when the
     * table is not open.
     */
    public static int insert(DownloadTask task) {
        synchronized (DownloadDatabase.class) {
            if (helper == null) {
                return -1;
            }
            long id = helper.getWritableDatabase().insert(TABLE, null, values(task));
            // -1 is SQLite's insert failure; the task then gets no id and is not queued.
            if (id == -1) {
                return -1;
            }
            task.setId((int) id);
            tasks.put((int) id, task);
        }
        // Runs outside the class lock; setting the state writes the row again through update().
        task.setState(DownloadTask.STATE_WAITING);
        return task.getId();
    }

    public static synchronized void update(DownloadTask task) {
        if (helper == null || task.getId() == -1) {
            return;
        }
        helper.getWritableDatabase().update(TABLE, values(task), "id = ?", new String[] {String.valueOf(task.getId())});
    }

    public static synchronized void delete(DownloadTask task) {
        // The cached task is dropped even when the table is not open.
        tasks.remove(task.getId());
        if (helper != null) {
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] {String.valueOf(task.getId())});
        }
    }

    public static synchronized DownloadTask queryById(int id) {
        return tasks.get(id);
    }

    /** The newest task of the URL; with completedOnly, the newest completed one. */
    private static DownloadTask newest(String url, boolean completedOnly) {
        if (url == null) {
            return null;
        }
        DownloadTask found = null;
        // The last match wins, which is the highest id of that URL.
        for (DownloadTask task : tasks.values()) {
            if (url.equals(task.getUrl()) && (!completedOnly || task.getState() == DownloadTask.STATE_COMPLETED)) {
                found = task;
            }
        }
        return found;
    }

    public static synchronized DownloadTask queryByUrl(String url) {
        return newest(url, false);
    }

    public static synchronized DownloadTask queryTask(String url) {
        return newest(url, false);
    }

    public static synchronized DownloadTask queryAdded(String url) {
        return newest(url, false);
    }

    /** The newest completed task of the URL. */
    public static synchronized DownloadTask queryExisting(String url) {
        return newest(url, true);
    }

    public static synchronized List<DownloadTask> getDownloadTasks() {
        // A copy, so callers can iterate while tasks are added or removed.
        return new ArrayList<DownloadTask>(tasks.values());
    }

    /** Stores a segmented task: a new one gets its row and id (without starting), a known one is updated. */
    public static void saveTask(DownloadTask2 task, boolean notify) {
        synchronized (DownloadDatabase.class) {
            if (helper == null) {
                return;
            }
            if (task.getId() != -1) {
                update(task);
                return;
            }
            // Unlike insert(), no state is set here, so the task does not start.
            long id = helper.getWritableDatabase().insert(TABLE, null, values(task));
            if (id != -1) {
                task.setId((int) id);
                tasks.put((int) id, task);
            }
        }
    }

    public static void deleteTask(DownloadTask2 task) {
        delete(task);
    }

    public static synchronized void deleteTaskById(int id) {
        tasks.remove(id);
        if (helper != null) {
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] {String.valueOf(id)});
        }
    }

    /** Writes the given columns into the row whose id the values hold. */
    public static synchronized void updateTask(ContentValues values, boolean notify) {
        // The id must be among the values; a set without one is skipped.
        Integer id = values.getAsInteger("id");
        if (helper == null || id == null) {
            return;
        }
        // A copy, so the caller's values keep their id while the row's key is left out of the
        // update.
        ContentValues v = new ContentValues(values);
        v.remove("id");
        helper.getWritableDatabase().update(TABLE, v, "id = ?", new String[] {String.valueOf(id)});
    }

    public static void updateTask(DownloadTask task, boolean notify) {
        update(task);
    }

    /** Stores a task that ended without its file: its state and progress as they stand. */
    public static void recordFailure(DownloadTask task) {
        update(task);
    }

    /** Writes each set of columns into its row, in one transaction. */
    public static synchronized void saveAll(List<ContentValues> rows) {
        if (helper == null || rows.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // All rows in one transaction; updateTask takes the class lock again, which this thread
        // already holds.
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                updateTask(row, false);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

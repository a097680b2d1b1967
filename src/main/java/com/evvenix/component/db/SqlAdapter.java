/*
 * Holds the one writable SQLiteDatabase that DownloadInfoTable uses for the whole process.
 * getInstance builds it lazily from ComponentContext's context, and the constructor creates
 * DBHelper and opens the database, which is when Android runs DBHelper's create or upgrade. The
 * download-info methods are synchronized wrappers that forward to DownloadInfoTable's static
 * methods, and those call back into getSqliteDb for the connection.
 */
package com.evvenix.component.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvenix.component.ComponentContext;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.db.table.DownloadInfoTable;

public class SqlAdapter {
    private static final String TAG = SqlAdapter.class.getName();
    /**
     * Created on the first call of getInstance, checked again under lock so concurrent first calls
     * wait for the one being built.
     */
    private static SqlAdapter mInstance;
    private Context mContext;
    private static Object lock = new Object();
    private DBHelper mSqlite = null;
    private SQLiteDatabase mSqliteDb = null;

    private SqlAdapter(Context context) {
        mContext = context;
        createSQLiteDatabaseObj();
    }

    /**
     * Creates the helper and opens the writable database if not done yet.
     */
    private void createSQLiteDatabaseObj() {
        if (mSqlite == null) {
            mSqlite = new DBHelper(mContext);
        }
        if (mSqliteDb == null) {
            try {
                // If opening fails, the error is printed and mSqliteDb stays null, so getSqliteDb
                // tries again on its next call.
                mSqliteDb = mSqlite.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SqlAdapter getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new SqlAdapter(ComponentContext.getContext());
                }
            }
        }
        return mInstance;
    }

    public boolean isInited() {
        // True as soon as the helper exists, even if opening the database failed.
        return (mSqlite != null);
    }

    public SQLiteDatabase getSqliteDb() {
        // Retries opening when the constructor's attempt failed; callers still get null if this
        // attempt fails too.
        if (mSqliteDb == null) {
            createSQLiteDatabaseObj();
        }
        if (mSqliteDb != null && !mSqliteDb.isOpen()) {
            synchronized (mSqlite) {
                mSqlite.onOpen(mSqliteDb);
            }
        }
        return mSqliteDb;
    }

    // ***********************************************************************
    // download info
    // ***********************************************************************
    public synchronized boolean updateDownloadInfo(VideoDownloadInfo info) {
        return DownloadInfoTable.updateDownloadInfo(info);
    }

    public synchronized boolean isDownloadedByVideoId(String videoId) {
        return DownloadInfoTable.isDownloadedByVideoId(videoId);
    }

    public synchronized boolean addDownloadInfo(VideoDownloadInfo info) {
        return DownloadInfoTable.addDownloadInfo(info);
    }

    public synchronized boolean deleteDownloadInfo(String videoId) {
        return DownloadInfoTable.deleteDownloadInfo(videoId);
    }

    public synchronized VideoDownloadInfo getDownloadFilePath(String url) {
        return DownloadInfoTable.getDownloadFilePath(url);
    }

    public synchronized VideoDownloadInfo[] getAllDownloadFileInfo() {
        return DownloadInfoTable.getAllDownloadFileInfo();
    }
}

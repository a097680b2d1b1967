/*
 * Opens the single shared SQLite database that the cache, status and match-reminder helpers all
 * use, and creates or upgrades its three tables. getInstance builds one helper per process, and
 * its constructor opens the writable handle at once, so every later getDB call returns that same
 * open connection. onCreate builds every table for a fresh install, while onUpgrade adds only the
 * tables that the old version lacked.
 */
package com.evvenix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "netcache.db";
    public static final String TABLE_CACHE = "cache";
    public static final String TABLE_STATUS = "status";
    public static final String ID = "_id";
    public static final String STATUS_TYPE = "status_type";
    private SQLiteDatabase mDB;
    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mDB = getWritableDatabase();
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            // The Context passed on the first call is the one kept; contexts passed on later calls
            // are ignored.
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }


    public SQLiteDatabase getDB() {
        return mDB;
    }

    private static final String TABLE_CACHE_CREATE = "CREATE TABLE IF NOT EXISTS cache ("
            + " _id VARCHAR PRIMARY KEY,"
            + "value VARCHAR,"
            + "time VARCHAR);";

    private static final String TABLE_STATUS_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_STATUS + " ("
            + " _id VARCHAR PRIMARY KEY,"
            + STATUS_TYPE + " INTEGER,"
            + "read INTEGER);";

    private static final String TABLE_STATUS_MATCHREMIND = "create table if not exists matchredmine(" +
            "_id INTEGER primary key  autoincrement," + "match_id text ," + "user_id text ,"
            + "is_remind text ," + "remind_time text );";

    private static final int DATABASE_VERSION = 3;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CACHE_CREATE);
        db.execSQL(TABLE_STATUS_CREATE);
        db.execSQL(TABLE_STATUS_MATCHREMIND);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These checks are separate ifs, not else-if, so an old database catches up in order:
        // upgrading from 1 to 3 runs both statements. Version 2 added status and version 3 added
        // matchredmine, and IF NOT EXISTS makes a repeated create harmless.
        if (oldVersion < 2) {
            db.execSQL(TABLE_STATUS_CREATE);
        }
        if (oldVersion < 3) {
            db.execSQL(TABLE_STATUS_MATCHREMIND);
        }
    }

}

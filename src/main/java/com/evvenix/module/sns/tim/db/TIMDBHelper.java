/*
 * Opens one shared SQLite database file and creates its single session table when the file is
 * first created. getInstance lazily builds the one helper. Its constructor at once opens a
 * writable connection, which getDB hands to every caller, so all callers share that connection.
 */
package com.evvenix.module.sns.tim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TIMDBHelper extends SQLiteOpenHelper {

    private static TIMDBHelper sInstance;

    private SQLiteDatabase mDB;

    public static final String DATABASE_NAME = "tim.db";

    private static final int DATABASE_VERSION = 1;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";


    public static final String TABLE_SESSION = "session";
    /**
     * The INTEGER PRIMARY KEY column aliases the SQLite rowid, so inserts that give no id get one
     * assigned; IF NOT EXISTS keeps a repeated run from failing.
     */
    private static final String TABLE_SESSION_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SESSION + " ( " +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME + " VARCHAR," +
                    COLUMN_AVATAR + " VARCHAR," +
                    COLUMN_CONTENT + " VARCHAR," +
                    COLUMN_TIME + " INTEGER);";

    private TIMDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the writable database here runs onCreate when the file does not exist yet, so
        // the table exists before any caller receives the helper.
        mDB = getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; the context passed on
     * later calls is ignored.
     */
    public synchronized static TIMDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TIMDBHelper(context);
        }
        return sInstance;
    }

    public SQLiteDatabase getDB() {
        return mDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_SESSION_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

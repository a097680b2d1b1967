package com.tencent.x5gamesdk.tbs.common.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite database of the sdk, made by the given CREATE statements.
 */
public class DbHelper extends SQLiteOpenHelper {
    private final String[] createStatements;

    public DbHelper(Context context, String name, String... createStatements) {
        // The version is fixed at 1: onCreate runs only for a new database file and onUpgrade is
        // never called, so added CREATE statements reach no existing file.
        super(context, name, null, 1);
        this.createStatements = createStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createStatements) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int update(String table, ContentValues values, String where) {
        // No where arguments are passed, so the clause must be complete as written.
        return getWritableDatabase().update(table, values, where, null);
    }

    /** Adds the row unless one with the same key is there. */
    public long insertIfAbsent(String table, ContentValues values) {
        // Returns -1 when a row with the same key was already there and nothing was added.
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public Cursor query(String table, String where, String[] args) {
        // The caller must close the returned cursor.
        return getReadableDatabase().query(table, null, where, args, null, null, null);
    }
}

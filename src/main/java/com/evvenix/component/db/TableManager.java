/*
 * Lists the tables of the download database and holds the name and version DBHelper opens it with.
 * createAllTables and deleteAllTables walk mTables in order, running each table's create statement
 * or a drop-if-exists on its name.
 */
package com.evvenix.component.db;

import android.database.sqlite.SQLiteDatabase;

import com.evvenix.component.db.table.DownloadInfoTable;

public class TableManager {
    private static final String TAG = "com.evvenix.component.db.TableManager";

    public static final String DB_NAME = "com.evvenix.download";
    public static final int DB_VERSION = 3;

    private static final DownloadInfoTable downloadInfoTable = new DownloadInfoTable();
    // 数据库表，所有数据库操作相关类必须先向TableManager注册，
    // 才能在DBHelper中创建其对应的数据库表。
    private static final TableString[] mTables = { downloadInfoTable };

    public static TableManager mInstance;

    private TableManager() {

    }

    /**
     * Lazy and unsynchronized; the table methods are static and need no instance.
     */
    public static TableManager getInstance() {
        if (mInstance == null) {
            mInstance = new TableManager();
        }

        return mInstance;
    }


    public static void createAllTables(SQLiteDatabase db) {
        for (int i = 0; i < mTables.length; i++) {
            TableString table = mTables[i];
            // DownloadInfoTable's statement uses create if not exists, so running this over an
            // existing table leaves it and its rows unchanged.
            db.execSQL(table.getCreateTableString());
        }
    }

    public static void deleteAllTables(SQLiteDatabase db) {
        for (int i = 0; i < mTables.length; i++) {
            TableString table = mTables[i];
            StringBuilder sb = new StringBuilder();
            sb.append("drop table if exists ");
            sb.append(table.getTableName());
            db.execSQL(sb.toString());
        }
    }

    public static void onUpgrade(SQLiteDatabase db, boolean force) {

    }

}

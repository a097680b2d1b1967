/*
 * Opens the download database through Android's SQLiteOpenHelper, handing table creation to
 * TableManager and adding columns when the stored version is older than TableManager.DB_VERSION.
 * Calling getWritableDatabase on this helper runs onCreate for a new file and onUpgrade for an
 * older one, and both lead into the private methods here.
 */
package com.evvenix.component.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvenix.component.db.table.DownloadInfoTable;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";

    public DBHelper(Context cxt) {
        // Name and version come from TableManager, so raising DB_VERSION there is what makes
        // Android call onUpgrade on the next open.
        super(cxt, TableManager.DB_NAME, null, TableManager.DB_VERSION);
    }

    private void createTable(SQLiteDatabase db) {
        try {
            // Errors are printed and swallowed, so a failing create statement leaves the database
            // without that table instead of failing the open.
            TableManager.createAllTables(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.beginTransaction();
            boolean needCommit = false;

            // Only a version-1 database gets the four new columns; any other older version adds
            // nothing, and its transaction ends without being marked successful.
            if(oldVersion == 1) {

                db.execSQL("ALTER TABLE " +DownloadInfoTable.TABLE_NAME+ " ADD COLUMN " +DownloadInfoTable.SOURCE_URL + " VARCHAR ");
                db.execSQL("ALTER TABLE " +DownloadInfoTable.TABLE_NAME+ " ADD COLUMN " +DownloadInfoTable.PARSER_TYPE + " VARCHAR ");

                db.execSQL("ALTER TABLE " +DownloadInfoTable.TABLE_NAME+ " ADD COLUMN " +DownloadInfoTable.DOWNLOAD_FILE_M3U8_COUNT+" VARCHAR ");
                db.execSQL("ALTER TABLE " +DownloadInfoTable.TABLE_NAME+ " ADD COLUMN " +DownloadInfoTable.DOWNLOAD_FILE_M3U8_INDEX+" VARCHAR ");

                needCommit = true;
            }

            if(needCommit) {
                db.setTransactionSuccessful();
            }
            // Ending a transaction that was not marked successful rolls back every statement run
            // inside it.
            db.endTransaction();
        } else {
            // When the new version is not greater, the tables are created again; the create
            // statement uses if not exists, so an existing table stays as it is.
            onCreate(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgradeDb(db, oldVersion, newVersion);
    }

    @SuppressLint("Override")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onDowngradeDb(db);
    }

    public void onDowngradeDb(SQLiteDatabase db) {

    }


}

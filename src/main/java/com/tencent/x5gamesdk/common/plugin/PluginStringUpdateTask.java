/*
 * Background job that writes one string column of the "plugins" row matching a package name, using
 * the owning PluginDbManager's DbHelper.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.task.TaskScheduler;
import com.tencent.x5gamesdk.tbs.common.device.DbHelper;

class PluginStringUpdateTask extends TaskScheduler.Job {
    final String columnName;

    final PluginDbManager owner;

    final String packageName;

    final String value;

    PluginStringUpdateTask(PluginDbManager dbManager, String pkgName, String colName, String theValue) {
        owner = dbManager;
        packageName = pkgName;
        columnName = colName;
        value = theValue;
    }

    @Override
    public void execute() {
        // A null or empty package, column or value skips the write, so this job can never set a
        // column to an empty string.
        if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(columnName)))
            return;
        if (TextUtils.isEmpty(value))
            return;
        DbHelper db = owner.database;
        // The package name is quoted with sqlEscapeString before it is placed in the WHERE clause.
        String where = "packageName = " + DatabaseUtils.sqlEscapeString(packageName);
        ContentValues values = new ContentValues();
        values.put(columnName, value);
        // A failed update is only printed; execute still returns normally.
        try {
            db.update("plugins", values, where);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Background job that writes one integer column of the "plugins" table row whose packageName
 * matches, through the owning PluginDbManager's DbHelper.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.tencent.x5gamesdk.common.task.TaskScheduler;
import com.tencent.x5gamesdk.tbs.common.device.DbHelper;

class PluginIntUpdateTask extends TaskScheduler.Job {
    final String columnName;

    final PluginDbManager owner;

    final String packageName;

    final int value;

    PluginIntUpdateTask(PluginDbManager dbManager, String pkgName, String colName, int theValue) {
        owner = dbManager;
        packageName = pkgName;
        columnName = colName;
        value = theValue;
    }

    @Override
    public void execute() {
        // A null package or column makes the job a no-op; a value of 0 is still written.
        if (packageName == null)
            return;
        if (columnName == null)
            return;
        DbHelper db = owner.database;
        // sqlEscapeString quotes the package name, so quotes inside it cannot break the WHERE
        // clause.
        String where = "packageName = " + DatabaseUtils.sqlEscapeString(packageName);
        ContentValues values = new ContentValues();
        values.put(columnName, Integer.valueOf(value));
        // Update errors are printed and swallowed, and execute returns normally.
        try {
            db.update("plugins", values, where);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stores, reads and removes match reminders in the matchredmine table, reaching the shared
 * DatabaseHelper through the app held by AppEngine. saveRemind adds a row flagged is_remind "1"
 * after checking for an existing one. isRemind reports the flag of the last matching row, and
 * deleteRemind drops every row for a match.
 */
package com.evvenix.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvenix.base.AppEngine;

/**
 * 赛程提醒
 */
public class MatchRemindDBTask {

    private MatchRemindDBTask() {
    }

    /**
     * 读写权限的DB
     */
    public static SQLiteDatabase getWsd() {
        // Both getters take their handle from the same singleton helper, so they point at one
        // database.
        SQLiteDatabase sdb = DatabaseHelper.getInstance(AppEngine.getInstance()
                .getApp()).getWritableDatabase();
        return sdb;
    }

    /**
     * 只读权限的DB
     */
    public static SQLiteDatabase getRsd() {
        return DatabaseHelper.getInstance(AppEngine.getInstance().getApp()).getReadableDatabase();
    }

    /**
     * 保存Remind数据
     *
     * @param matchId
     * @param remindTime
     * @return 是否插入成功
     */
    public static boolean saveRemind(String matchId, String remindTime) {
        SQLiteDatabase sdb = getWsd();
        // A null matchId or remindTime returns false before any query runs.
        if (null == sdb || null == matchId || null == remindTime)
            return false;
        ContentValues values = new ContentValues();
        values.put("match_id", matchId);
        values.put("remind_time", remindTime);
        // 1 表示有提醒
        values.put("is_remind", "1");
        long row = 0;
        Cursor cc = null;
        try {
            cc = sdb.rawQuery("SELECT * FROM matchredmine WHERE match_id = ? and user_id =?",
                    new String[]{matchId});
            // A null cursor or any matching row is treated as an existing reminder, so nothing is
            // inserted and false is returned.
            if (null == cc || cc.getCount() > 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cc)
                cc.close();
        }
        // insert reports failure by returning -1 rather than throwing, and that is mapped to
        // false.
        row = sdb.insert("matchredmine", "", values);
        return (row == -1) ? false : true;
    }

    /**
     * 是否已经进行了提醒操作
     *
     * @param matchId
     * @return 最后一条记录是否为提醒状态
     */
    public static boolean isRemind(String matchId) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "select * from matchredmine where match_id = ?";
            cursor = getRsd().rawQuery(sql, new String[]{matchId});
            if (null != cursor) {
                // Every row is visited and each one overwrites result, so only the last row
                // counts: rows "1" then "0" give false. Any value other than "0", including null,
                // counts as reminded.
                while (cursor.moveToNext()) {
                    if ("0".equals(cursor.getString(cursor.getColumnIndex("is_remind")))) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return result;
    }

    /**
     * 取消提醒操作
     *
     * @param matchId
     */
    public static void deleteRemind(String matchId) {
        SQLiteDatabase sdb = getWsd();
        if (null == sdb)
            return;
        // Removes all rows for the match, whatever user_id they hold.
        sdb.delete("matchredmine", "match_id=?", new String[]{matchId});
    }

}

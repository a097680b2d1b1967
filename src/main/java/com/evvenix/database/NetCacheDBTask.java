/*
 * Keeps string content in the cache table keyed by _id, with time holding the save moment in epoch
 * milliseconds. saveCache replaces an entry, and the two getCache overloads read it back either
 * within a freshness window or regardless of age. deleteCache removes entries by substring match
 * and clearCache removes them all. Every method uses the connection held by the DatabaseHelper
 * singleton.
 */
package com.evvenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvenix.support.component.util.LogTool;

import java.util.Date;

public class NetCacheDBTask {

    /**
     * 获取缓存时长内的缓存数据
     *
     * @param url
     * @param time 缓存时长（秒）
     * @param context
     * @return 缓存内容，过期或不存在时为 null
     */
    public static String getCache(String url, int time, Context context) {
        String value = null;
        if (url == null) {
            return value;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
        Cursor c = null;
        try {
            c = db.query(DatabaseHelper.TABLE_CACHE, new String[]{"value",
                    "time"}, "_id = ?", new String[]{url}, null, null, null);

            if (c != null && c.moveToNext()) {
                // time holds milliseconds written by saveCache, so the window given in seconds is
                // multiplied by 1000L, and the long literal keeps large windows from overflowing
                // int. Example: for an entry saved at 1,000,000 ms with time 60, the value is
                // returned up to 1,060,000 ms and null after that.
                long lastTime = c
                        .getLong(c.getColumnIndex("time"));
                // 当时间小于等于缓存时间时，直接读取缓存。
                if (new Date().getTime() <= lastTime + (time * 1000L)) {
                    value = c.getString(c.getColumnIndex("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return value;

    }

    /**
     * 获取缓存内容
     *
     * @param url  缓存的Key值
     * @param context   context对象
     * @return 缓存内容，不存在时为 null
     */
    public static String getCache(String url, Context context) {
        Cursor c = null;
        if(null == url){
            return null;
        }
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
            c = db.query(DatabaseHelper.TABLE_CACHE, new String[]{"value", "time"}, "_id = ?",
                    new String[]{url}, null, null, null);
            // With no row, moveToFirst leaves the cursor before the start and getString throws,
            // which the catch turns into null. Age is never checked here.
            c.moveToFirst();
            return c.getString(c.getColumnIndex("value"));
        } catch (Exception e) {
            return null;
        } finally {
            if (null != c)
                c.close();
        }

    }


    public static void  saveCache(String key, String value, Context context) {
        // A null or empty key or value is ignored, so nothing is stored.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", key);
            values.put("value", value);
            values.put("time", new Date().getTime());
            // Deleting first and then inserting replaces any earlier entry for the key with a
            // fresh value and time. Any exception is caught and ignored.
            db.delete(DatabaseHelper.TABLE_CACHE, "_id = ?", new String[]{key});
            db.insert("cache", "", values);
        } catch (Exception e) {
        }
    }

    public static void deleteCache(String key, Context context){
        if(TextUtils.isEmpty(key)){
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", key);
            // 删除 _id 包含 key 的缓存
            int count = db.delete(DatabaseHelper.TABLE_CACHE, "_id like ?", new String[]{"%" + key + "%"});
            LogTool.d("deleteCache :" + key +",count:" + count);
        } catch (Exception e) {
        }
    }

    public static void clearCache(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
        try {
            // A null where clause makes delete remove every row of the table.
            db.delete(DatabaseHelper.TABLE_CACHE, null, null);
        } catch (Exception e) {
        }
    }

}

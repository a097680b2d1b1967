/*
 * Records per-item flags in the status table, where status_type separates topic rows (0) from
 * downloaded-video rows (1) and _id holds the item id. The public methods fix the type and pass
 * the work to private helpers, which each use the DatabaseHelper singleton's connection. Topics
 * are marked read once and looked up in batches as a map, while video ids are inserted, deleted
 * and listed with their read value. The helpers print and swallow exceptions, so a caller may get
 * an empty or partly filled map instead of an error.
 */
package com.evvenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;

public class StatusDBTask {

    /**
     * These values are what rows store in status_type, so changing one would stop existing rows
     * from matching.
     */
    public final static int STATUS_TYPE_TOPIC = 0;
    public final static int STATUS_TYPE_DOWNLOAD_VIDEO = 1;

    /**
     * 获取topic读取的map，true - 已读，false - 未读
     *
     * @param context
     * @param topicIds
     * @return
     */
    public static HashMap<String, Boolean> getTopicStatusMap(Context context, List<String> topicIds) {
        return getStatusMap(context, topicIds, STATUS_TYPE_TOPIC);
    }

    /**
     * 添加topic已读状态
     *
     * @param context
     * @param topicId
     */
    public static void addTopicStatus(Context context, String topicId) {
        addReadStatus(context, topicId, STATUS_TYPE_TOPIC);
    }


    /**
     * 添加视频ID到本地
     *
     * @param context
     * @param id
     */
    public static void addVideoStatus(Context context, String id) {
        insertVideoStatus(context, id, STATUS_TYPE_DOWNLOAD_VIDEO);
    }

    /**
     * 删除视频通知状态
     *
     * @param context
     * @param id
     */
    public static void clearVideoStatus(Context context, String id) {
        deleteVideoStatus(context, id, STATUS_TYPE_DOWNLOAD_VIDEO);
    }

    /**
     * 获取视频状态，key 为视频ID，value 为 read 值
     *
     * @param context
     * @return
     */
    public static HashMap<String, Integer> getVideoStatusMap(Context context) {
        return getVideoStatus(context, STATUS_TYPE_DOWNLOAD_VIDEO);
    }



    /**
     * Returns read flags only for ids that have a row of this type. Ids with no row are absent
     * from the map rather than mapped to false, and a null or empty list gives an empty map
     * without any query.
     */
    private static HashMap<String, Boolean> getStatusMap(Context context, List<String> ids, int statusType) {
        HashMap<String, Boolean> statusMap = new HashMap<String, Boolean>();
        if (ids == null || ids.size() <= 0) {
            return statusMap;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (String id : ids) {
            // Ids are written inline as SQL literals, with each quote doubled so the value stays
            // inside its literal: [a, b'c] becomes ('a','b''c'). String.valueOf turns a null id
            // into the text null.
            sb.append("'" + String.valueOf(id).replace("'", "''") + "',");
        }
        // Drops the trailing comma; the early return guarantees at least one id, so the last
        // character here is always a comma.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        String selection = " WHERE " + DatabaseHelper.ID + " IN " + sb.toString() + " AND " + DatabaseHelper.STATUS_TYPE + "=" + statusType;
        Cursor c = null;
        try {
            String sql = "SELECT * FROM status" + selection;
            c = DatabaseHelper.getInstance(context).getDB().rawQuery(sql, null);

            while (c.moveToNext()) {
                String key = c.getString(c.getColumnIndex(DatabaseHelper.ID));
                // Any non-zero read value counts as read.
                boolean read = c.getInt(c.getColumnIndex("read")) != 0;
                statusMap.put(key, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c)
                c.close();
        }
        return statusMap;
    }

    /**
     * Marks an id read for the type only when no row with that id and type exists, so repeated
     * calls still leave one row. Because _id alone is the primary key, an id already stored under
     * the other type makes the insert fail, and insert reports that by returning -1, not by
     * throwing.
     */
    private static void addReadStatus(Context context, String id, int statusType) {
        String selection = " WHERE " + DatabaseHelper.ID + "=? AND " + DatabaseHelper.STATUS_TYPE + "=" + statusType;
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
            String sql = "SELECT * FROM status" + selection;
            c = db.rawQuery(sql, new String[]{id});

            if (!c.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("_id", id);
                values.put(DatabaseHelper.STATUS_TYPE, statusType);
                values.put("read", 1);
                db.insert("status", "", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c)
                c.close();
        }
    }

    /**
     * 获取指定类型的状态
     *
     * @param context
     * @param statusType
     * @return
     */
    private static HashMap<String, Integer> getVideoStatus(Context context, int statusType) {
        Cursor c = null;
        HashMap<String, Integer> statusMap = new HashMap<String, Integer>();
        try {
            String selection = DatabaseHelper.STATUS_TYPE + "=" + statusType;
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();

            // Reads only _id and read for rows of this type, keyed by id with the raw read integer
            // as the value.
            c = db.query(DatabaseHelper.TABLE_STATUS, new String[]{DatabaseHelper.ID, "read"},
                    selection, null, null, null, null);

            while (c.moveToNext()) {
                String key = c.getString(c.getColumnIndex(DatabaseHelper.ID));
                int count = c.getInt(c.getColumnIndex("read"));
                statusMap.put(key, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c)
                c.close();
        }
        return statusMap;
    }

    /**
     * Inserts without checking for an existing row; a duplicate _id makes insert return -1 and
     * leaves the earlier row as it was.
     */
    private static void insertVideoStatus(Context context, String id, int statusType) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put(DatabaseHelper.STATUS_TYPE, statusType);
            values.put("read", 1);
            db.insert("status", "", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteVideoStatus(Context context, String id, int statusType) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDB();
            // Both the id and the type are bound as arguments, so only the row of this type is
            // removed.
            db.delete(DatabaseHelper.TABLE_STATUS, new StringBuilder(DatabaseHelper.ID).append("=? and ").append("status_type=?").toString(),
                    new String[]{id, String.valueOf(statusType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void videoIsExist(Context context, String id, int statusType) {
        try {
            DatabaseHelper.getInstance(context).getDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Maps VideoDownloadInfo objects to rows of the DOWNLOAD_FILES table and back, taking the
 * connection from SqlAdapter.getSqliteDb for each statement. createContentValues turns an object
 * into column values for insert and update, and createDownloadInfo rebuilds an object from the
 * cursor's current row. updateDownloadInfo is the upsert entry point: it looks for a row with the
 * same video id and either updates it or inserts a new one. The queries catch their exceptions and
 * fall back to false, null or an empty array instead of throwing.
 */
package com.evvenix.component.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.evvenix.component.TContext;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.component.db.SqlAdapter;
import com.evvenix.component.db.TableString;
import com.evvenix.component.utils.LogUtil;
import com.evvenix.component.utils.RLog;

public class DownloadInfoTable implements TableString {
    public static final String TABLE_NAME = "DOWNLOAD_FILES";

    public static final String _ID = "_ID";
    /** 标题 */
    public static final String NAME = "NAME";
    /** 视频URL */
    public static final String VIDEO_URL = "VIDEO_URL";
    /** 图片URL */
    public static final String VIDEO_IMG_URL = "VIDEO_IMG_URL";
    /** 总大小 */
    public static final String TOTAL_FILE_SIZE = "TOTAL_FILE_SIZE";
    /** 已下载大小 */
    public static final String DOWNLOAD_SIZE = "DOWNLOAD_SIZE";
    /** 片源类型 */
    public static final String TYPE = "TYPE";
    /** 下载状态 */
    public static final String STATUS = "STATUS";
    /** 本地存储路径 */
    public static final String LOCAL_PATH = "LOCAL_PATH";
    /** 视频id */
    public static final String VIDEO_ID = "VIDEO_ID";
    /** 视频质量 */
    public static final String VIDEO_QUALITY = "VIDEO_QUALITY";
    /** 视频源网址 */
    public static final String SOURCE_URL = "SOURCE_URL";
    /** 解析类型 */
    public static final String PARSER_TYPE = "PARSER_TYPE";
    /** 时间 */
    public static final String DATETIME = "DATETIME";
    /**m3u8文件总数**/
    public static final String DOWNLOAD_FILE_M3U8_COUNT = "DOWNLOAD_FILE_M3U8_COUNT";
    /**当前正在下载的m3u8文件索引**/
    public static final String DOWNLOAD_FILE_M3U8_INDEX = "DOWNLOAD_FILES_M3U8_INDEX";

    /**m3u8文件下载地址字符串**/
    public static final String M3U8FILESTR = "M3U8FILESTR";

    private static String TAG = "DownloadInfoTable";

    /**
     * VARCHAR gives TEXT affinity in SQLite, so numbers put into these columns are stored as text,
     * which is why createDownloadInfo parses the m3u8 columns with Integer.parseInt; the columns
     * DBHelper adds by ALTER TABLE must match this list.
     */
    private static final String createString = "create table if not exists " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + NAME + " VARCHAR ," + VIDEO_URL + " VARCHAR,"
            + VIDEO_IMG_URL + " VARCHAR," + TOTAL_FILE_SIZE + " VARCHAR ," + DOWNLOAD_SIZE + " VARCHAR ," + TYPE + " VARCHAR , " + LOCAL_PATH + " VARCHAR , " + VIDEO_ID + " VARCHAR,"
            + VIDEO_QUALITY +" VARCHAR,"+SOURCE_URL+" VARCHAR,"+ PARSER_TYPE +" VARCHAR,"
            + DATETIME + " VARCHAR,"+DOWNLOAD_FILE_M3U8_COUNT+" VARCHAR,"
            + DOWNLOAD_FILE_M3U8_INDEX+" VARCHAR,"+M3U8FILESTR+ " VARCHAR,"
            + STATUS + " VARCHAR );";

    private static boolean isDownloadInfoExistInDB(VideoDownloadInfo info) {
        boolean isExist = false;
        try {
            String sql = " select * from " + TABLE_NAME + " where " + VIDEO_ID + " =?";
            // Exact match on video id, and only whether any row exists matters; if the query
            // throws, false is returned and updateDownloadInfo goes on to insert.
            Cursor cursor = SqlAdapter.getInstance().getSqliteDb().rawQuery(sql, new String[] { String.valueOf(info.mVideoId) });
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    private static boolean isDownloadInfoExistInDBById(String videoId) {
        boolean isExist = false;
        try {
            String sql = " select * from " + TABLE_NAME + " where " + VIDEO_ID + " like ?";
            // Prefix match: an id of "abc" also matches a stored "abc123", and any % or _ inside
            // the id acts as a wildcard.
            Cursor cursor = SqlAdapter.getInstance().getSqliteDb().rawQuery(sql, new String[] { videoId + "%" });
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    private static boolean modifyDownloadInfo(VideoDownloadInfo info) {
        RLog.v("TTNotify", "modifyDownloadInfo , hasNotify:" + info.mHasNotifyFlag);
        LogUtil.e(TAG,"modifyDownloadInfo info.downloadsize="+info.mDownloadSize);
        ContentValues values = createContentValues(info);
        try {
            // Rows in STATE_DELETED are not written, yet true is still returned, as it is when no
            // row matched.
            if (info.getState() != VideoDownloadInfo.STATE_DELETED)
                SqlAdapter.getInstance().getSqliteDb().update(TABLE_NAME, values, VIDEO_ID + " = ?", new String[] { String.valueOf(info.mVideoId) });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean addDownloadInfo(VideoDownloadInfo info) {
        LogUtil.e(TAG,"addDownloadInfo info.downloadsize="+info.mDownloadSize);
        ContentValues values = createContentValues(info);
        try {
            // insert returns the new row id, or -1 when it fails without throwing; that value
            // becomes mId as text, for example "-1", and true is still returned.
            info.mId = SqlAdapter.getInstance().getSqliteDb().insert(TABLE_NAME, null, values)+"";
            Log.e("NewDownload","addDownloadInfo"+info.mName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean updateDownloadInfo2(VideoDownloadInfo info) {
        ContentValues values = createContentValues(info);
        try {
            // Matches on the row id in mId, unlike modifyDownloadInfo, which matches on video id;
            // the updated count is only logged, so true comes back even for zero rows.
            int result = SqlAdapter.getInstance().getSqliteDb().update(TABLE_NAME, values, _ID + " = ?", new String[] { String.valueOf(info.mId) });
            Log.e("NewDownload","count"+result+"info id "+info.mId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteDownloadInfo(String videoId) {
        try {
            // Removes every row with exactly this video id and returns true even when none
            // matched.
            int result = SqlAdapter.getInstance().getSqliteDb().delete(TABLE_NAME, VIDEO_ID + "=?", new String[] { String.valueOf(videoId) });
            Log.e("NewDownload","deleteDownloadInfo"+result);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static VideoDownloadInfo getDownloadFilePath(String url) {

        VideoDownloadInfo info = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + VIDEO_URL + " = ?";
            Cursor cursor = SqlAdapter.getInstance().getSqliteDb().rawQuery(sql, new String[] { String.valueOf(url) });
            // The loop runs at most once, so this reads the first row with this URL; with no match
            // the cursor is already after the last row and null is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                info = createDownloadInfo(cursor);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    private static ContentValues createContentValues(VideoDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put(NAME, info.mName);
        values.put(VIDEO_URL, info.mVideoUrl);
        values.put(VIDEO_IMG_URL, info.mImageUrl);
        // A total of zero or less is left out, so an update keeps the stored total and an insert
        // leaves that column empty.
        if (info.mTotalSize > 0)
            values.put(TOTAL_FILE_SIZE, info.mTotalSize);
        values.put(DOWNLOAD_SIZE, info.mDownloadSize);
        values.put(TYPE, info.mFlag);
        values.put(STATUS, info.mState);
        values.put(VIDEO_ID, info.mVideoId);
        values.put(LOCAL_PATH, info.mPath);
        values.put(M3U8FILESTR,info.mM3u8FileStr);
        values.put(VIDEO_QUALITY,info.mQuality);
        values.put(SOURCE_URL,info.mSourceUrl);
        values.put(PARSER_TYPE,info.mParseType);
        values.put(DOWNLOAD_FILE_M3U8_INDEX,info.currentDownloadM3u8Index);
        values.put(DOWNLOAD_FILE_M3U8_COUNT,info.downloadM3u8FileCount);
        return values;
    }

    private static VideoDownloadInfo createDownloadInfo(Cursor cursor) {
        VideoDownloadInfo info = new VideoDownloadInfo();
        info.mId = cursor.getString(cursor.getColumnIndex(_ID));
        info.mName = cursor.getString(cursor.getColumnIndex(NAME));
        info.mVideoUrl = cursor.getString(cursor.getColumnIndex(VIDEO_URL));
        info.mImageUrl = cursor.getString(cursor.getColumnIndex(VIDEO_IMG_URL));
        info.mTotalSize = cursor.getInt(cursor.getColumnIndex(TOTAL_FILE_SIZE));
        info.mDownloadSize = cursor.getInt(cursor.getColumnIndex(DOWNLOAD_SIZE));
        info.mFlag = cursor.getInt(cursor.getColumnIndex(TYPE));
        info.mState = cursor.getInt(cursor.getColumnIndex(STATUS));
        info.mVideoId = cursor.getString(cursor.getColumnIndex(VIDEO_ID));
        info.mPath = cursor.getString(cursor.getColumnIndex(LOCAL_PATH));
        info.mQuality = cursor.getString(cursor.getColumnIndex(VIDEO_QUALITY));
        info.mM3u8FileStr = cursor.getString(cursor.getColumnIndex(M3U8FILESTR));
        // Progress is worked out from the two sizes just read, before the remaining columns are
        // filled in.
        info.mProcess = TContext.calcListDownloadingProcess(info.mDownloadSize, info.getmTotalSize(), info);
        info.mSourceUrl = cursor.getString(cursor.getColumnIndex(SOURCE_URL));
        info.mParseType = cursor.getString(cursor.getColumnIndex(PARSER_TYPE));
        try {
            // Both parses share one try, so a failed count also skips the index: a count of "12"
            // with a null index sets the count to 12 and keeps the default index, while a null
            // count keeps both defaults.
            info.downloadM3u8FileCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex(DOWNLOAD_FILE_M3U8_COUNT)));
            info.currentDownloadM3u8Index = Integer.parseInt(cursor.getString(cursor.getColumnIndex(DOWNLOAD_FILE_M3U8_INDEX)));
        }catch(Exception e){
            // m3u8 values may be missing or not numeric; keep the defaults
        }
       return info;
    }

    public static VideoDownloadInfo[] getAllDownloadFileInfo() {
        VideoDownloadInfo[] infos = new VideoDownloadInfo[0];
        try {
            // Newest DATETIME first, ties broken by the highest _ID, which is the most recently
            // inserted row; createContentValues never sets DATETIME, so for rows written through
            // it the order comes down to _ID.
            String sql = "select * from " + TABLE_NAME + " order by " + DATETIME + " desc, " + _ID + " desc";
            Cursor cursor = SqlAdapter.getInstance().getSqliteDb().rawQuery(sql, null);
            int count = cursor.getCount();
            // An empty table returns the zero-length array made above, never null.
            if (count <= 0) {
                cursor.close();
                return infos;
            }
            // Sized to the row count so that each cursor row fills one slot; if reading throws
            // partway, the array is returned with its unfilled slots left null.
            infos = new VideoDownloadInfo[count];
            cursor.moveToFirst();
            int index = 0;
            while (!cursor.isAfterLast()) {
                infos[index++] = createDownloadInfo(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("NewDownload","getAllDownloadFileInfo"+infos.length);
        return infos;
    }


    public static boolean updateDownloadInfo(VideoDownloadInfo info) {
        // Upsert keyed on video id: an existing row is overwritten through modifyDownloadInfo,
        // otherwise a new row is inserted and its row id stored in info.mId.
        if (isDownloadInfoExistInDB(info))
            return modifyDownloadInfo(info);
        else
            return addDownloadInfo(info);
    }

    /**
     * Uses the prefix match, so an id counts as downloaded when any stored id starts with it.
     */
    public static boolean isDownloadedByVideoId(String videoId) {
        return isDownloadInfoExistInDBById(videoId);
    }

    @Override
    public int getTableVersion() {
        // Zero means, per TableString, that no per-table upgrade is needed; DBHelper adds this
        // table's later columns itself.
        return 0;
    }

    @Override
    public String getCreateTableString() {
        return createString;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}

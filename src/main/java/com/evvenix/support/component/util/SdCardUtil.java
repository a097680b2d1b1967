package com.evvenix.support.component.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.evvenix.GlobalDefine;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage places: the app's folder, the video folder on each storage volume and their free room.
 */
public class SdCardUtil {

    /**
     * The app's own folder "name/" in its external files directory (no permission needed), or in
     * its internal files directory when no external storage is mounted. Ends with "/".
     */
    public static String getAppStoragePath(Context context, String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when storage is mounted, hence the null
            // check below.
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        // For example, name "cache" gives ".../files/cache/". The folder is not created here.
        return base.getAbsolutePath() + "/" + name + "/";
    }

    /**
     * Folder kept outside the app's own ones, so that the device id outlives a re-install.
     */
    public static String getDeviceIdPath() {
        // Only the path is built; nothing is created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.evvenix/";
    }

    public static String getDefaultSDPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Part of a video folder below a storage root, e.g. "/AppName/video/".
     */
    public static String getVideoSubDir(Context context) {
        return "/" + GlobalDefine.APP_PATH_NAME + "/video/";
    }

    /**
     * The root of each mounted storage volume, the built-in one first.
     */
    public static ArrayList<String> getInternalAndExternalSDPath(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        // One entry per volume, the primary one first. An entry is null for a volume that is
        // unavailable.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            // "/storage/emulated/0/Android/data/pkg/files" gives the root "/storage/emulated/0".
            // When the marker is missing or at the start (idx <= 0), the whole path is kept.
            int idx = path.indexOf("/Android/data/");
            String root = idx > 0 ? path.substring(0, idx) : path;
            if (!list.contains(root)) {
                list.add(root);
            }
        }
        // Falls back to the primary storage root when no volume gave a path.
        if (list.isEmpty()) {
            list.add(getDefaultSDPath(context));
        }
        return list;
    }

    /**
     * The stored video folder when it can be used, else the video folder on the default storage.
     */
    public static String getUsefulVideoPath(Context context, String videoDir) {
        if (!TextUtils.isEmpty(videoDir) && checkPath(videoDir)) {
            return videoDir;
        }
        String def = getDefaultSDPath(context) + getVideoSubDir(context);
        // Gives "" when even the default folder cannot be used, so callers must check for it.
        return checkPath(def) ? def : "";
    }

    /**
     * True when the folder exists or can be made, and can be written.
     */
    public static boolean checkPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (!f.exists()) {
            // The check itself creates a missing folder.
            f.mkdirs();
        }
        return f.isDirectory() && f.canWrite();
    }

    /**
     * Free bytes on the volume of path; 0 when it cannot be read.
     */
    public static long getAvailableSize(String path) {
        try {
            // StatFs throws on a path it cannot read, which gives 0.
            StatFs fs = new StatFs(path);
            return fs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTotalSize(String path) {
        try {
            StatFs fs = new StatFs(path);
            return fs.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAvailableSizeString(Context context, String path) {
        return Formatter.formatFileSize(context, getAvailableSize(path));
    }

    public static String getTotalSizeString(Context context, String path) {
        return Formatter.formatFileSize(context, getTotalSize(path));
    }
}

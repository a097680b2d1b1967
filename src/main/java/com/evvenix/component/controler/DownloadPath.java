/*
 * Resolves download directories. getRootPath turns a type into a subfolder name. getStorePath
 * places that subfolder under external storage when external is preferred, mounted and writable;
 * otherwise it returns the app's internal files directory itself, without the subfolder. The
 * chosen directory is created if it is missing, and the returned path always ends with "/".
 */
package com.evvenix.component.controler;

import android.content.Context;
import android.os.Environment;

import com.evvenix.GlobalDefine;
import com.evvenix.component.ComponentContext;
import com.evvenix.component.utils.RLog;

import java.io.File;

/**
 * 文件路径管理
 */
public class DownloadPath {
    private static final String TAG = "DownloadPath";
    public static final String BASE_ROOT_PATH = "/" + GlobalDefine.APP_PATH_NAME;

    /**
     * Uses the shared ComponentContext and prefers external storage.
     */
    public static String getRootPath(int type) {
        return getRootPath(ComponentContext.getContext(), type, true);
    }

    /**
     * For type 8, the subpath is BASE_ROOT_PATH + "/Video/", so on writable external storage the
     * result is the storage root followed by "/" + APP_PATH_NAME + "/Video/".
     */
    public static String getRootPath(Context context, int type, boolean prfUseExt) {
        String dirName = getDirName(type);
        String rootPath = getStorePath(context, BASE_ROOT_PATH + dirName, prfUseExt);

        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        RLog.v(TAG, "getRootPath:" + type + " " + rootPath);

        return rootPath;
    }

    private static String getStorePath(Context context, String subPath, boolean preferExternal) {
        String storePath;
        boolean isExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // All three must hold; if storage is unmounted or not writable, even a caller that prefers
        // external gets internal storage.
        if (preferExternal && isExists && Environment.getExternalStorageDirectory().canWrite()) {

            File dir = new File(Environment.getExternalStorageDirectory().getPath() + subPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            storePath = dir.getAbsolutePath();
            // getAbsolutePath gives no trailing separator, so one is added and callers can append
            // file names directly.
            if (!storePath.endsWith("/")) {
                storePath += "/";
            }
        } else {
            storePath = context.getFilesDir().getAbsolutePath();
            if (!storePath.endsWith("/")) {
                storePath += "/";
            }
        }
        return storePath;
    }


    private static String getDirName(int type) {
        String dir = "/default/";
        switch (type) {
            // Only type 8 has its own folder; every other type shares "/default/".
            case 8:
                dir = "/Video/";
                break;
            default:
                break;
        }
        return dir;
    }
}

/*
 * Works out two directory paths once, in the constructor, and afterwards only returns them: a
 * private internal files directory and an external per-app directory, each ending in "/". Each
 * path comes from the Context API first, and falls back to a path built from the package name when
 * that yields nothing.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api.AppInfo;

import java.io.File;

public class StoragePaths implements AppInfo {
    private String tbsDir = "";
    private String filesDir = "";

    public StoragePaths(Context context) {
        Context appContext = context.getApplicationContext();
        // The do/while(false) lets break skip the rest of the block as soon as a step yields null,
        // leaving filesDir empty for the fallback below.
        do {
            if (null == appContext) {
                break;
            }
            File dir = appContext.getDir("files", Context.MODE_PRIVATE);
            if (null == dir) {
                break;
            }
            filesDir = dir.getAbsolutePath() + "/";
        } while (false);

        if (TextUtils.isEmpty(filesDir)) {
            // For example, package "a.b" gives "/data/data/a.b/files/".
            filesDir = "/data/data/" + context.getApplicationInfo().packageName + "/files/";
        }

        try {
            do {
                if (null == appContext) {
                    break;
                }
                File dir = appContext.getExternalFilesDir("tbs");
                if (null == dir) {
                    break;
                }
                tbsDir = dir.getAbsolutePath() + "/";
            } while (false);

            if (TextUtils.isEmpty(tbsDir)) {
                // Built from the external storage root, e.g. "/sdcard" with package "a.b" gives
                // "/sdcard/Android/data/a.b/files/tbs/".
                tbsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getApplicationInfo().packageName + "/files/tbs/";
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            tbsDir = "";
        }

    }

    @Override
    public String getFilesDir() {
        return filesDir;
    }

    @Override
    public String getExternalFilesDir() {
        return tbsDir;

    }

}

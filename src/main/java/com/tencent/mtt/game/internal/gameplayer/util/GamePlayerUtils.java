/*
 * Static helpers for the game player: turning a throwable's stack trace into a string, loading an
 * engine plugin's properties file from a directory, and checking whether the host app's package
 * name is com.tencent.mgame.
 */
package com.tencent.mtt.game.internal.gameplayer.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class GamePlayerUtils {

    public static String stackTraceToString(Throwable e) {
        // A null throwable yields a fixed message instead of throwing.
        if (e == null) {
            return "exception is null";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    /**
     * The file name is built as com.tencent.qb.plugin.<enginName>_plugins.dat under assetDir.
     * Every Throwable is caught, so the method returns a Properties object instead of throwing,
     * with the failure noted under Properties_Exception.
     */
    public static Properties loadPluginProperties(String assetDir, String enginName) {
        Properties result = new Properties();
        InputStream is = null;
        try {
            File file = new File(assetDir, "com.tencent.qb.plugin." + enginName + "_plugins.dat");
            if (!file.exists()) {
                result.put("Properties_Exception", "file_not_exit");
            }
            is = new FileInputStream(file);

            result.load(is);
        } catch (Throwable t) {
            t.printStackTrace();
            result.put("Properties_Exception", t.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isMgamePackage(Context context) {
        String packageName = context.getApplicationInfo().packageName;
        // TextUtils.equals treats a null package name as unequal, so that case returns false.
        if (!TextUtils.equals(packageName, "com.tencent.mgame")) {
            return false;
        }
        return true;
    }

}

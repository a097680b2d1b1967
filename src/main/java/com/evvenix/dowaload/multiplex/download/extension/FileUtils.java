package com.evvenix.dowaload.multiplex.download.extension;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.evvenix.GlobalDefine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers of the download engine.
 */
public class FileUtils {
    /**
     * Path and reserved characters; control characters below space are refused too.
     */
    private static final String ILLEGAL_NAME_CHARS = "\\/:*?\"<>|";

    /** The default download folder. */
    public static String getDownloadFilePath() {
        return GlobalDefine.DOWNLOAD_DIR;
    }

    /** A name that can be a file's: not empty, not "." or "..", no path or reserved characters. */
    public static boolean checkFileName(String name) {
        // The 255 limit counts chars, not bytes.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name) || name.length() > 255) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || ILLEGAL_NAME_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** Free space of the external storage in KB. */
    public static long getSdcardFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Bytes divided by 1024, so 1536 bytes gives 1. Any failure gives 0, the same as a
            // full card.
            return stat.getAvailableBytes() / 1024;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The text of folder/name; "" when it cannot be read. */
    public static String openLocalFile(Context context, String folder, String name) {
        File file = new File(folder, name);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8. A missing or unreadable file gives "" just like an empty one.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

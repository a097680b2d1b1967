package com.tencent.x5gamesdk.core.cache.image;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Files that the download engine keeps: removes a downloaded file, and keeps in memory the icon
 * shown for a downloaded file, by its directory and name.
 */
public class BitmapCache {

    /**
     * Keyed by the joined path of directory and name, so get and put need the same pair; entries
     * are never removed, and deleteFile leaves the icon here.
     */
    private static final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

    private BitmapCache() {
    }

    /** Deletes the named file in the directory; false when there is nothing to delete. */
    public static boolean deleteFile(String fileName, String directory) {
        if (fileName == null || fileName.length() == 0 || directory == null) {
            return false;
        }
        File file = new File(directory, fileName);
        // Also false when the file is missing or cannot be deleted.
        return file.exists() && file.delete();
    }

    public static synchronized Bitmap get(String fileName, String directory) {
        return icons.get(new File(directory, fileName).getPath());
    }

    public static synchronized void put(String fileName, String directory, Bitmap icon) {
        icons.put(new File(directory, fileName).getPath(), icon);
    }
}

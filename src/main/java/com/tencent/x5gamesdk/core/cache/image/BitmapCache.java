package com.tencent.x5gamesdk.core.cache.image;

import java.io.File;

/**
 * Files that the download engine keeps: removes a downloaded file.
 */
public class BitmapCache {

    private BitmapCache() {
    }

    /** Deletes the named file in the directory; false when there is nothing to delete. */
    public static boolean deleteFile(String fileName, String directory) {
        if (fileName == null || fileName.length() == 0 || directory == null) {
            return false;
        }
        File file = new File(directory, fileName);
        return file.exists() && file.delete();
    }
}

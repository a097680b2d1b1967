package com.evvenix.support.component.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's file caches. The temporary one lives in the app's cache folder ("tmp") and is for
 * files that are handed on at once, such as a cropped photo.
 */
public class CacheManager {

    private static FileCacheService sTmpFileCacheService;

    /**
     * The cache folder comes from the context of the first call and is kept for the life of the
     * process.
     */
    public static synchronized FileCacheService getTmpFileCacheService(Context context) {
        if (sTmpFileCacheService == null) {
            sTmpFileCacheService = new FileCacheService(new File(context.getCacheDir(), "tmp"));
        }
        return sTmpFileCacheService;
    }

    /**
     * Files by name in one folder.
     */
    public static class FileCacheService {
        private final File mDir;

        FileCacheService(File dir) {
            mDir = dir;
        }

        /**
         * The file of that name; with create set it is made (with its folder) when missing.
         * Null when it cannot be made.
         */
        public File getFile(String name, boolean create) {
            File file = new File(mDir, name);
            if (create && !file.exists()) {
                try {
                    // The result of mkdirs is ignored. If the folder is still missing,
                    // createNewFile throws and null is returned.
                    mDir.mkdirs();
                    // Returns false when the file appeared meanwhile; the file is still handed
                    // back.
                    file.createNewFile();
                } catch (IOException e) {
                    return null;
                }
            }
            return file;
        }
    }
}

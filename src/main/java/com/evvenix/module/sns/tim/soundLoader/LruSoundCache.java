/*
 * Maps keys to cached file paths and deletes the file behind a path when its entry is evicted or
 * removed, or replaced by a different path.
 */
package com.evvenix.module.sns.tim.soundLoader;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.File;

public class LruSoundCache extends LruCache<String, String> {


    public LruSoundCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
        // Skips deletion when a put stores the same path again, because that file is still the
        // live entry.
        if (!TextUtils.isEmpty(oldValue) && !oldValue.equals(newValue)) {
            File file = new File(oldValue);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}

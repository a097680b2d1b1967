package com.tencent.x5gamesdk.tbs.common.pageload;

import com.tencent.x5gamesdk.tbs.common.device.FileLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The page-load records kept in ten slot files ({@link FileLocator#locate(int)}): a
 * {@link PageLoadTask} loads them, and the {@link CacheDispatcher} writes them back.
 */
public class PageStore {

    /**
     * Slots are 0 to 9, and at most this many records are written.
     */
    public static final int SLOTS = 10;
    static PageStore instance;

    final Object lock = new Object();
    final List<PageLoadInfo> preDataList = new ArrayList<PageLoadInfo>();
    /**
     * volatile, so a load finished on one thread is seen on others.
     */
    private volatile boolean loaded;

    /** Deletes a slot whose file cannot be used. */
    void discard(int slot) {
        File file = FileLocator.locate(slot);
        // With no context there is no file and nothing is deleted.
        if (file != null) {
            file.delete();
        }
    }

    void loadComplete() {
        loaded = true;
    }
}

package com.tencent.x5gamesdk.download.task;

/**
 * What the download {@link ObjectPool} hands out: write buffers for downloaded data.
 */
public class PoolItems {

    private PoolItems() {
    }

    /** One buffer and how much of it holds data. */
    public static class Item {
        /**
         * 16 KiB; a read fills part or all of it, and length records how much.
         */
        public final byte[] buffer = new byte[16 * 1024];
        public int length;
    }
}

package com.tencent.x5gamesdk.download.task;

import java.util.LinkedList;

/**
 * One piece of a {@link DownloadTask2}'s file, fetched by its own {@link Downloader}: the bytes from
 * startPos to endPos (-1: up to the end of the file). receivedPos is the next byte to fetch,
 * writePos the next byte to write; the buffers between them wait in pending.
 */
public class Segment {
    private final long startPos;
    private final long endPos;
    /**
     * Volatile: the downloader moves receivedPos and the writer moves writePos, while other
     * threads read both.
     */
    volatile long writePos;
    volatile long receivedPos;
    /**
     * Only touched through DownloadTask2's synchronized methods.
     */
    final LinkedList<PoolItems.Item> pending = new LinkedList<PoolItems.Item>();

    public Segment(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.writePos = startPos;
        this.receivedPos = startPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public long getWritePos() {
        return writePos;
    }

    /** True once every byte of a known end has been fetched. */
    boolean isReceived() {
        // endPos is inclusive: a segment 0-999 is received once receivedPos reaches 1,000. A
        // segment with end -1 never counts as received here.
        return endPos >= 0 && receivedPos > endPos;
    }
}

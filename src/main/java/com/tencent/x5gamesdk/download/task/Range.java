/*
 * Holds a start and end position as public mutable longs.
 */
package com.tencent.x5gamesdk.download.task;

public class Range {
    public long start;
    public long end;

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }
}

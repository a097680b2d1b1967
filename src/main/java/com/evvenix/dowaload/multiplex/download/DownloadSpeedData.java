package com.evvenix.dowaload.multiplex.download;

/**
 * One speed sample: bytes downloaded so far and when they were counted.
 */
public class DownloadSpeedData {
    public final long mDataSize;
    /**
     * Sizes are running totals, so speed comes from the difference of two samples.
     */
    public final long mReceiveTime;

    public DownloadSpeedData(long dataSize, long receiveTime) {
        mDataSize = dataSize;
        mReceiveTime = receiveTime;
    }
}

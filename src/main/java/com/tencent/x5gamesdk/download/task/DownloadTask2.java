package com.tencent.x5gamesdk.download.task;

import android.content.Context;

import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.database.DownloadDatabase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * A download fetched in segments by {@link Downloader}s, which {@link DownloadTaskManager} runs.
 * The downloaders queue what they fetch in pooled buffers; {@link HttpFileWriter}'s thread writes
 * them into the file at each segment's place, and the last downloader writes what still waits
 * before the task ends.
 */
public class DownloadTask2 extends DownloadTask {

    /** How {@link DownloadTaskManager} keeps a task in its list. */
    public static class Holder {
        private final DownloadTask2 task;

        Holder(DownloadTask2 task) {
            this.task = task;
        }

        public DownloadTask2 getTask() {
            return task;
        }
    }

    /** A new file name waiting for the writer thread. */
    public static class RenameRequest {
        public String newName;

        public void clear() {
            newName = null;
        }
    }

    static final ObjectPool POOL = new ObjectPool(64);

    public final RenameRequest renameRequest = new RenameRequest();
    public long lastUpdateTime;
    public String extend5;
    final List<Downloader> downloaders = new ArrayList<Downloader>();
    private final SegmentList segments = new SegmentList();
    private RandomAccessFile output;
    private volatile boolean finished;
    private long completeTime;
    private int errorCode;
    private long speed;
    private long lastSize;

    public DownloadTask2(Context context, String url, String fileName, String directory) {
        super(context, url, fileName, directory);
    }

    public SegmentList getSegments() {
        return segments;
    }

    public String getFileFolder() {
        return getDirectory();
    }

    public String getSavePath() {
        return getDirectory();
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setTotalSize(long size) {
        this.totalSize = size;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long time, boolean persist) {
        this.completeTime = time;
        if (persist) {
            DownloadDatabase.update(this);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Bytes a second since the last call. */
    public long getSpeed() {
        return speed;
    }

    public void refreshSpeed() {
        long now = System.currentTimeMillis();
        if (lastUpdateTime > 0 && now > lastUpdateTime) {
            speed = (downloadedSize - lastSize) * 1000 / (now - lastUpdateTime);
        }
        lastSize = downloadedSize;
    }

    /** Counts the bytes written so far and tells the download centre. */
    public void updateProgress() {
        long size = 0;
        synchronized (this) {
            for (Segment segment : segments) {
                size += segment.writePos - segment.getStartPos();
            }
        }
        downloadedSize = size;
        DownloadCenter.getInstance().onTaskProgress(this);
    }

    public void flushRecord() {
        DownloadDatabase.update(this);
    }

    /** Renames the file, on the writer thread. */
    public void requestRename(String newName) {
        renameRequest.newName = newName;
        HttpFileWriter.getInstance().updateFileName(this);
    }

    /** Renames the file on disk too, once it is there. */
    @Override
    public synchronized void setFileName(String fileName) {
        String old = getFileName();
        if (old != null && getDirectory() != null) {
            File file = new File(getDirectory(), old);
            if (file.exists()) {
                file.renameTo(new File(getDirectory(), fileName));
            }
        }
        super.setFileName(fileName);
    }

    synchronized void enqueue(Segment segment, PoolItems.Item item) {
        segment.pending.add(item);
    }

    /**
     * Writes the buffers that wait, each at its segment's place in the file; true when it wrote
     * any, so that the writer passes again.
     */
    public synchronized boolean hasPendingWrites() {
        boolean wrote = false;
        for (Segment segment : segments) {
            while (!segment.pending.isEmpty()) {
                PoolItems.Item item = segment.pending.removeFirst();
                try {
                    if (output == null) {
                        new File(getDirectory()).mkdirs();
                        output = new RandomAccessFile(new File(getDirectory(), getFileName()), "rw");
                    }
                    output.seek(segment.writePos);
                    output.write(item.buffer, 0, item.length);
                    segment.writePos += item.length;
                    wrote = true;
                } catch (IOException e) {
                    errorCode = -1;
                    for (PoolItems.Item dropped : segment.pending) {
                        POOL.release(dropped);
                    }
                    segment.pending.clear();
                } finally {
                    POOL.release(item);
                }
            }
        }
        return wrote;
    }

    public synchronized boolean isWriteComplete() {
        for (Segment segment : segments) {
            if (!segment.pending.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public synchronized void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    /** Drops the buffers that wait and closes the file. */
    public synchronized void releaseOutput() {
        for (Segment segment : segments) {
            for (PoolItems.Item item : segment.pending) {
                POOL.release(item);
            }
            segment.pending.clear();
        }
        closeOutput();
    }

    /** Stops the downloaders before the task goes. */
    public void prepareForRemoval() {
        synchronized (downloaders) {
            for (Downloader downloader : downloaders) {
                downloader.cancel();
            }
        }
    }
}

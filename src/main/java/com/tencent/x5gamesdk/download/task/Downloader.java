package com.tencent.x5gamesdk.download.task;

import android.text.TextUtils;

import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one {@link Segment} of a {@link DownloadTask2} ({@link #download()}), or, without a
 * segment, prepares the task ({@link #execute()}).
 */
public class Downloader {
    /** Files from this size on are fetched in three segments where the server serves ranges. */
    static final long SPLIT_SIZE = 1024 * 1024;

    final DownloadTaskManager manager;
    final DownloadTask2 task;
    final Segment segment;
    public Thread workerThread;
    public String taskName;
    /**
     * Volatile because cancel sets it from another thread while the read loop checks it.
     */
    private volatile boolean canceled;

    Downloader(DownloadTaskManager manager, DownloadTask2 task, Segment segment) {
        this.manager = manager;
        this.task = task;
        this.segment = segment;
        this.taskName = task.getFileName();
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        // A connect longer than 15 s, or a gap of 30 s between reads, throws an IOException and
        // fails the segment.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (!TextUtils.isEmpty(task.getHeader())) {
            conn.setRequestProperty("Cookie", task.getHeader());
        }
        // A range is always sent, even from 0, so a 206 answer shows that the server serves
        // ranges.
        conn.setRequestProperty("Range", "bytes=" + range);
        return conn;
    }

    /**
     * Asks the server for the file's size, cuts the task into segments (one when the size is
     * unknown, small, or ranges are not served) and starts a downloader for each.
     */
    public void execute() {
        SegmentList segments = task.getSegments();
        if (segments.isEmpty()) {
            try {
                HttpURLConnection conn = open("0-");
                int code = conn.getResponseCode();
                // This is -1 when the server sends no length; then one open-ended segment is made.
                long total = conn.getContentLength();
                conn.disconnect();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("http " + code);
                }
                task.setTotalSize(total);
                // Three segments only for a 206 answer and at least 1,048,576 bytes; otherwise
                // one.
                int count = code == HttpURLConnection.HTTP_PARTIAL && total >= SPLIT_SIZE ? 3 : 1;
                synchronized (task) {
                    for (int i = 0; i < count; i++) {
                        // Each segment gets total/count bytes and the last one takes the rest:
                        // 3,000,001 bytes give 0-999,999, 1,000,000-1,999,999 and
                        // 2,000,000-3,000,000. With an unknown size there is one segment from 0
                        // with end -1.
                        long end = i == count - 1 ? (total > 0 ? total - 1 : -1) : total / count * (i + 1) - 1;
                        segments.add(new Segment(total / count * i, end));
                    }
                }
            } catch (IOException | RuntimeException e) {
                task.setErrorCode(-1);
                manager.onDownloaderFinished(this, false);
                return;
            }
        }
        task.state = DownloadTask.STATE_DOWNLOADING;
        List<Downloader> downloaders = new ArrayList<Downloader>();
        // Segments that are already present are not cut again, and fully fetched ones get no
        // downloader.
        for (Segment s : segments) {
            if (!s.isReceived()) {
                downloaders.add(new Downloader(manager, task, s));
            }
        }
        manager.start(downloaders);
    }

    /** Fetches the segment from where it stands and queues what comes for the writer. */
    public void download() {
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            long from = segment.receivedPos;
            // Resumes at receivedPos. An open end asks for the rest of the file.
            conn = open(from + "-" + (segment.getEndPos() >= 0 ? String.valueOf(segment.getEndPos()) : ""));
            int code = conn.getResponseCode();
            // A 200 sends the whole file from byte 0, so it is accepted only when the segment
            // resumes at 0.
            if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && from == 0)) {
                task.setErrorCode(code);
                throw new IOException("http " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                // receivedPos runs ahead of writePos until the writer has written the queued
                // buffers.
                while (!canceled && !segment.isReceived()) {
                    PoolItems.Item item = DownloadTask2.POOL.acquire();
                    int n = in.read(item.buffer);
                    // At the end of the stream, the unused buffer goes back to the pool.
                    if (n <= 0) {
                        DownloadTask2.POOL.release(item);
                        break;
                    }
                    item.length = n;
                    task.enqueue(segment, item);
                    segment.receivedPos += n;
                }
            } finally {
                in.close();
            }
            // A segment with a known end must have reached it. An open-ended segment is done when
            // the stream ends.
            ok = segment.getEndPos() < 0 || segment.isReceived();
        } catch (IOException | RuntimeException e) {
            // An HTTP code that is already set is kept.
            if (task.getErrorCode() == 0) {
                task.setErrorCode(-1);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A cancelled downloader does not report; whoever cancelled it ends the task.
        if (!canceled) {
            manager.onDownloaderFinished(this, ok);
        }
    }

    public void cancel() {
        canceled = true;
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }
}

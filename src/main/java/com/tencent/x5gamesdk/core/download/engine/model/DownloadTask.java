package com.tencent.x5gamesdk.core.download.engine.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.x5gamesdk.database.DownloadDatabase;
import com.tencent.x5gamesdk.download.task.DownloadCenter;
import com.tencent.x5gamesdk.task.event.DownloadEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: a URL fetched into a file of a directory on its own worker thread, with its
 * flags and state kept in the {@link DownloadDatabase}. Setting the state drives it:
 * {@link #STATE_WAITING} or {@link #STATE_RESUME} starts the download, {@link #STATE_CANCELED}
 * stops it, {@link #STATE_REMOVED} and {@link #STATE_DELETED} remove the task (the latter with its
 * file). Its events go to {@link DownloadCenter}'s observer.
 */
public class DownloadTask implements DownloadEvent {

    public static final byte STATE_WAITING = 0;
    public static final byte STATE_STARTED = 1;
    public static final byte STATE_DOWNLOADING = 2;
    public static final byte STATE_COMPLETED = 3;
    public static final byte STATE_FAILED = 5;
    public static final byte STATE_PAUSED = 6;
    public static final byte STATE_REMOVED = 8;
    public static final byte STATE_DELETED = 9;
    public static final byte STATE_RESUME = 10;
    public static final byte STATE_CANCELED = 11;

    /** Flag: the task may use a mobile network. */
    public static final int FLAG_MOBILE_ALLOWED = 4;
    /** Flag: the task is hidden from the user. */
    public static final int FLAG_HIDDEN = 0x80000000;

    /**
     * Public so DownloadDatabase can set a loaded state without the start, stop or remove that
     * setState would do.
     */
    public byte state = STATE_WAITING;
    public int extraFlags;

    private final Context context;
    private int id = -1;
    private final String url;
    private String fileName;
    private String directory;
    private String header;
    private long createTime;
    private boolean visible;
    private boolean wifiOnly;
    private boolean paused;
    private int code;
    /**
     * -1 while unknown; set from Content-Length, which is -1 when the server sends none, then
     * replaced by the byte count at the end.
     */
    protected volatile long totalSize = -1;
    public volatile long downloadedSize;
    private Thread worker;

    public DownloadTask(Context context, String url, String fileName, String directory) {
        this.context = context;
        this.url = url;
        this.fileName = TextUtils.isEmpty(fileName) ? nameFromUrl(url) : fileName;
        this.directory = TextUtils.isEmpty(directory) ? defaultDirectory(context) : directory;
    }

    private static String nameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A URL ending in '/' has no last segment, so the name is built from the URL's hash
        // instead.
        return name.length() == 0 ? "download_" + Math.abs(url.hashCode()) : name;
    }

    private static String defaultDirectory(Context context) {
        if (context == null) {
            return null;
        }
        // External storage may be unavailable, and then the app's internal files directory is
        // used.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    /**
     * A task with no id has no row yet, so nothing is written; persist=false lets the loader set
     * fields without writing them back.
     */
    private void save(boolean persist) {
        if (persist && id != -1) {
            DownloadDatabase.update(this);
        }
    }

    // --- identity and place ---

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTaskUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileFolderPath() {
        return directory;
    }

    public void setDirectory(String dir, boolean persist) {
        this.directory = dir;
        save(persist);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String value, boolean persist) {
        this.header = value;
        save(persist);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long time, boolean persist) {
        this.createTime = time;
        save(persist);
    }

    /** A task without a URL cannot be downloaded. */
    public boolean isInvalid() {
        return TextUtils.isEmpty(url);
    }

    // --- flags ---

    public int getFlags() {
        return extraFlags;
    }

    public void setFlags(int flags, boolean persist) {
        this.extraFlags = flags;
        save(persist);
    }

    public boolean isHidden() {
        return (extraFlags & FLAG_HIDDEN) != 0;
    }

    public boolean isMobileAllowed() {
        return (extraFlags & FLAG_MOBILE_ALLOWED) != 0;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean value, boolean persist) {
        this.wifiOnly = value;
        save(persist);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        setVisible(value, true);
    }

    public void setVisible(boolean value, boolean persist) {
        this.visible = value;
        save(persist);
    }

    /** Sets whether the task shows, as {@link #setVisible(boolean, boolean)} does. */
    public void setSilent(boolean value, boolean persist) {
        setVisible(value, persist);
    }

    public void setPaused(boolean value, boolean persist) {
        this.paused = value;
        save(persist);
    }

    // --- progress and state ---

    public int getCode() {
        return code;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** Percent done, 0 to 100; 0 while the size is unknown. */
    public int getProgress() {
        long total = totalSize;
        // E.g. 512 of 2048 bytes gives 25; the product is taken in long, so large files do not
        // overflow int.
        return total > 0 ? (int) (downloadedSize * 100 / total) : 0;
    }

    @Override
    public byte getState() {
        return state;
    }

    @Override
    public byte getStatus() {
        return state;
    }

    /** Moves the task to this state and does what it asks (start, stop, remove). */
    public void setState(byte newState) {
        // WAITING and RESUME both store WAITING before starting; start() does nothing when a
        // worker runs, the task is paused or it has no URL, and the state then stays WAITING.
        switch (newState) {
        case STATE_WAITING:
        case STATE_RESUME:
            state = STATE_WAITING;
            save(true);
            start();
            break;
        case STATE_CANCELED:
            cancel();
            break;
        case STATE_REMOVED:
        case STATE_DELETED:
            // The worker is interrupted before the row and, for DELETED, the file go; it notices
            // at its next chunk.
            stop();
            state = newState;
            DownloadDatabase.delete(this);
            if (newState == STATE_DELETED) {
                new File(directory, fileName).delete();
            }
            DownloadCenter.getInstance().onTaskRemoved(this, newState == STATE_DELETED);
            break;
        default:
            state = newState;
            save(true);
            break;
        }
    }

    /** Stops the download; the task stays, cancelled. */
    public void cancel() {
        stop();
        state = STATE_CANCELED;
        save(true);
        DownloadCenter.getInstance().onTaskCanceled(this);
    }

    /**
     * Only interrupts; the thread leaves at its next check, and the field is cleared now so
     * start() can begin a new worker.
     */
    private synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private synchronized void start() {
        // At most one worker per task; a paused task or one without a URL does not start.
        if (worker != null || paused || isInvalid()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "DownloadTask-" + id);
        worker.start();
    }

    private void download() {
        state = STATE_STARTED;
        DownloadCenter.getInstance().getObserver().onTaskStarted(this);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (!TextUtils.isEmpty(header)) {
                conn.setRequestProperty("Cookie", header);
            }
            // Only a 200 answer is downloaded; the status is kept for getCode either way.
            code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            totalSize = conn.getContentLength();
            File dir = new File(directory);
            // The directory is made on demand, and the task fails when it cannot be.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            state = STATE_DOWNLOADING;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                // FileOutputStream truncates the file, so each attempt starts from 0 bytes and the
                // count restarts with it.
                downloadedSize = 0;
                while ((n = in.read(buf)) > 0) {
                    // An interrupted worker ends without marking the task completed or failed;
                    // whoever stopped it sets its state.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    downloadedSize += n;
                    DownloadCenter.getInstance().getObserver().onTaskProgress(this);
                    DownloadCenter.getInstance().onTaskProgress(this);
                }
            } finally {
                out.close();
                in.close();
            }
            // Without a Content-Length the size becomes the byte count, so progress reads 100 when
            // complete.
            if (totalSize < 0) {
                totalSize = downloadedSize;
            }
            state = STATE_COMPLETED;
            save(true);
            DownloadCenter.getInstance().getObserver().onTaskCompleted(this);
        } catch (IOException | RuntimeException ex) {
            // An interrupt can also surface as an exception from the stream, and that case is not
            // counted as a failure.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            state = STATE_FAILED;
            save(true);
            DownloadCenter.getInstance().getObserver().onTaskFailed(this);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Cleared only if this thread is still the worker: after stop() a newer worker may
            // already hold the field.
            synchronized (this) {
                if (worker == Thread.currentThread()) {
                    worker = null;
                }
            }
            // Runs on every end, interrupted ones too, so listeners always hear the state the task
            // ended in.
            DownloadCenter.getInstance().onTaskFinished(this);
        }
    }
}

package com.evvenix.dowaload.multiplex.download;

import com.evvenix.dowaload.multiplex.download.DownloadSections.DownloadSection;
import com.evvenix.dowaload.multiplex.http.MttInputStream;
import com.evvenix.dowaload.multiplex.http.MttRequest;
import com.evvenix.dowaload.multiplex.http.MttResponse;
import com.evvenix.dowaload.multiplex.http.RequesterFactory;
import com.evvenix.dowaload.multiplex.task.Task;
import com.evvenix.dowaload.multiplex.task.TaskSetting;

import java.io.IOException;

/**
 * Fetches one section of a DownloadTask on its own thread with an HTTP Range request, writes it
 * through the task and reports to it (its only observer): started, progress, completed, failed with
 * one of the task's error codes. The task's detection downloader (created with downloadedSize -1)
 * and each M3U8 segment downloader first hand the response headers to the task, which sizes the file
 * and the sections. cancel() stops it at once and it reports nothing more.
 */
public class Downloader extends Task {
    private static final int MAX_RETRY = 3;
    private static final int MAX_REDIRECTS = 5;
    private static final long PROGRESS_INTERVAL_MS = 500;

    final DownloadTask mTask;
    private final DownloadSection mSection;
    private final int mDownloaderId;
    private final long mBaseDownloadedSize;

    private volatile long mStartPos;
    private volatile long mCurrentPos;
    private volatile long mEndPos;
    private volatile boolean mFinished;
    private volatile boolean mIsFirstSection;
    private int mErrorCode;
    private int mRetryTimes;
    private int mResponseCode = -1;
    private Thread mThread;
    private volatile MttInputStream mInput;

    private Downloader(DownloadTask task, DownloadSection section, int id, long downloadedSize) {
        mTask = task;
        mSection = section;
        mDownloaderId = id;
        mBaseDownloadedSize = downloadedSize;
        mVideoId = task.getVideoId();
        mStartPos = section.startPos;
        mCurrentPos = section.currentPos;
        mEndPos = section.getEndPos();
        mIsFirstSection = task.isM3U8() || downloadedSize < 0;
        addObserver(task);
    }

    public static Downloader createDownloader(DownloadTask task, DownloadSection section, int id, long downloadedSize) {
        return new Downloader(task, section, id, downloadedSize);
    }

    public int getDownloaderId() {
        return mDownloaderId;
    }

    public synchronized void start() {
        mCanceled = false;
        mErrorCode = DownloadTask.ERRORCODE_NONE;
        mStatus = 0;
        mThread = new Thread(this, "Downloader-" + mTask.getTaskId() + "-" + mDownloaderId);
        mThread.setPriority(mTask.isForground() ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
        mThread.start();
    }

    @Override
    public synchronized void cancel() {
        mCanceled = true;
        mStatus = 6;
        mFinished = true;
        MttInputStream in = mInput;
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public void refreshThreadPriority() {
        Thread t = mThread;
        if (t != null && t.isAlive()) {
            t.setPriority(mTask.isForground() ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
        }
    }

    @Override
    public void run() {
        mStatus = 1;
        fireObserverEvent();
        String url = mTask.isM3U8() ? mTask.getM3u8TaskUrl() : mTask.getTaskUrl();
        int redirects = 0;
        while (!mCanceled) {
            MttRequest request = mTask.mMttRequest != null ? mTask.mMttRequest.copy() : new MttRequest();
            request.setUrl(url);
            if (mEndPos >= 0) {
                request.addHeader("Range", "bytes=" + mCurrentPos + "-" + mEndPos);
            } else {
                request.addHeader("Range", "bytes=" + mCurrentPos + "-");
            }
            MttResponse response;
            try {
                mRequester = RequesterFactory.getRequester();
                mRequester.setReadTimeout(mReadTimeout);
                response = mRequester.execute(request);
            } catch (IOException e) {
                if (retry()) {
                    continue;
                }
                fail(DownloadTask.ERRORCODE_NETWORK_ERROR);
                return;
            }
            setMttResponse(response);
            mResponseCode = response.getStatusCode();
            if (mCanceled) {
                closeQuietly(response.getInputStream());
                return;
            }
            int code = response.getStatusCode();
            if (code >= 300 && code <= 307 && response.getLocation() != null && redirects < MAX_REDIRECTS) {
                closeQuietly(response.getInputStream());
                url = response.getLocation();
                redirects++;
                continue;
            }
            if (code == 416) {
                closeQuietly(response.getInputStream());
                fail(DownloadTask.ERRORCODE_RANGE_NOT_SUPPORTED);
                return;
            }
            if (code != 200 && code != 206) {
                closeQuietly(response.getInputStream());
                fail(DownloadTask.ERRORCODE_RESPONSE_ERROR);
                return;
            }
            if (code == 200 && mCurrentPos > 0) {
                // the server sent the whole file although a later part was asked for
                closeQuietly(response.getInputStream());
                fail(DownloadTask.ERRORCODE_RANGE_NOT_SUPPORTED);
                return;
            }
            if (mIsFirstSection) {
                mIsFirstSection = false;
                boolean goOn = mTask.isM3U8()
                        ? mTask.onFirstM3U8RequestFinished(this, response, mDownloaderId)
                        : mTask.onFirstRequestFinished(this, response);
                if (!goOn) {
                    closeQuietly(response.getInputStream());
                    mFinished = true;
                    mStatus = 6;
                    return;
                }
            } else if (!mTask.isM3U8() && mTask.getETag() != null && response.getETag() != null
                    && !mTask.getETag().equals(response.getETag())) {
                closeQuietly(response.getInputStream());
                fail(DownloadTask.ERRORCODE_ERROR_ETAG_CHANGED);
                return;
            }
            int result = receive(response.getInputStream());
            if (mCanceled) {
                return;
            }
            if (result == 0) {
                mFinished = true;
                mStatus = 3;
                fireObserverEvent();
                return;
            }
            if (result == DownloadTask.ERRORCODE_NETWORK_ERROR && retry()) {
                continue;
            }
            fail(result);
            return;
        }
    }

    /** Reads the body into the task's file; 0 when the section is complete, else an error code. */
    private int receive(MttInputStream in) {
        if (in == null) {
            return DownloadTask.ERRORCODE_RESPONSE_ERROR;
        }
        mInput = in;
        byte[] buffer = new byte[TaskSetting.BUFFER_SIZE];
        long lastReport = 0;
        try {
            while (!mCanceled && (mEndPos < 0 || mCurrentPos <= mEndPos)) {
                int want = buffer.length;
                if (mEndPos >= 0) {
                    want = (int) Math.min(want, mEndPos - mCurrentPos + 1);
                }
                int n;
                try {
                    n = in.read(buffer, 0, want);
                } catch (IOException e) {
                    return mCanceled ? 0 : DownloadTask.ERRORCODE_NETWORK_ERROR;
                }
                if (n < 0 || mCanceled) {
                    break;
                }
                try {
                    mTask.writeDataFromNet(mDownloaderId, mCurrentPos, buffer, n);
                } catch (IOException e) {
                    return DownloadTask.ERRORCODE_WRITE_EXCEPTION;
                }
                mCurrentPos += n;
                mFlow += n;
                if (mTask.isM3U8()) {
                    mTask.updateM3u8File(mDownloaderId, mCurrentPos, n, mBaseDownloadedSize);
                } else {
                    mTask.update(mDownloaderId, mCurrentPos, n);
                }
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS && !mCanceled) {
                    lastReport = now;
                    mTask.accumulateSpeedData();
                    mStatus = 2;
                    fireObserverEvent();
                }
            }
        } catch (RuntimeException e) {
            return DownloadTask.ERRORCODE_UNEXPECTED_ERROR;
        } finally {
            mInput = null;
            closeQuietly(in);
        }
        if (mEndPos >= 0 && mCurrentPos <= mEndPos && !mCanceled) {
            return DownloadTask.ERRORCODE_NETWORK_ERROR;
        }
        return 0;
    }

    private boolean retry() {
        if (mRetryTimes >= MAX_RETRY || mCanceled) {
            return false;
        }
        mRetryTimes++;
        try {
            Thread.sleep(1000L * mRetryTimes);
        } catch (InterruptedException e) {
            return false;
        }
        return !mCanceled;
    }

    private void fail(int errorCode) {
        if (mCanceled) {
            return;
        }
        mErrorCode = errorCode;
        mStatus = 5;
        fireObserverEvent();
    }

    private static void closeQuietly(MttInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public boolean isFinish() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }

    /** Its section was never given a range. */
    public boolean isPending() {
        return mSection != null && mSection.isPending();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /** Bytes still to fetch; 0 when finished or the end is not known. */
    public long getRemainingLen() {
        if (mFinished || mEndPos < 0) {
            return 0;
        }
        return Math.max(0, mEndPos - mCurrentPos + 1);
    }

    public long getCurrentPos() {
        return mCurrentPos;
    }

    public long getEndPos() {
        return mEndPos;
    }

    public void setStartPos(long startPos) {
        mStartPos = startPos;
    }

    public void setCurrentPos(long currentPos) {
        mCurrentPos = currentPos;
    }

    public void setEndPos(long endPos) {
        mEndPos = endPos;
    }

    public void setIsFirstSection(boolean isFirstSection) {
        mIsFirstSection = isFirstSection;
    }

    @Override
    public String toString() {
        return "Downloader[" + mDownloaderId + "] " + mStartPos + "-" + mEndPos + " at " + mCurrentPos + " status " + mStatus;
    }
}

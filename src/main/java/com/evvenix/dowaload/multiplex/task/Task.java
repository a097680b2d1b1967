package com.evvenix.dowaload.multiplex.task;

import com.evvenix.dowaload.multiplex.http.MttRequest;
import com.evvenix.dowaload.multiplex.http.MttResponse;
import com.evvenix.dowaload.multiplex.http.Requester;

import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A unit of work of the download engine with a status and observers. Status values: 0 created,
 * 1 started, 2 in progress, 3 completed, 4/5 failed, 6 canceled, 7 canceling. fireObserverEvent tells
 * every observer the current status: 0..3 through their own callbacks, 4..7 through onTaskFailed.
 * Answers from the server are read with BaseDao's parseJsonObject.
 */
public abstract class Task extends BaseDao implements Runnable {
    public int mTaskId;
    /**
     * Values 0..7 as listed above; volatile because worker threads write it and others read it.
     */
    public volatile byte mStatus;
    public String mVideoId;
    public MttRequest mMttRequest;

    protected volatile boolean mCanceled;
    protected Requester mRequester;
    /**
     * Milliseconds, passed on to Requester.setReadTimeout.
     */
    protected int mReadTimeout = 30000;
    protected int mTaskType;
    /**
     * Copy-on-write lets fireObserverEvent iterate while observers are added or removed on other
     * threads.
     */
    protected final List<TaskObserver> mObservers = new CopyOnWriteArrayList<TaskObserver>();
    protected MttResponse mMttResponse;
    protected volatile long mFlow;

    private int mTaskAttr;

    public int getTaskId() {
        return mTaskId;
    }

    public byte getStatus() {
        return mStatus;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getTaskUrl() {
        return mMttRequest == null ? null : mMttRequest.getUrl();
    }

    public String getM3u8TaskUrl() {
        return getTaskUrl();
    }

    /** Bytes this task has received from the network. */
    public long getFlow() {
        return mFlow;
    }

    public void addTaskAttr(int attr) {
        mTaskAttr |= attr;
    }

    public boolean hasTaskAttr(int attr) {
        // True only when every bit of attr is set, so attr 0 is always true.
        return (mTaskAttr & attr) == attr;
    }

    public void setMttResponse(MttResponse response) {
        mMttResponse = response;
    }

    public void addObserver(TaskObserver observer) {
        // A duplicate observer is ignored, so each one hears an event once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(TaskObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Only sets the flag; the running code must check it.
     */
    public void cancel() {
        mCanceled = true;
    }

    protected void fireObserverEvent() {
        for (TaskObserver observer : mObservers) {
            switch (mStatus) {
                case 0:
                    observer.onTaskCreated(this);
                    break;
                case 1:
                    observer.onTaskStarted(this);
                    break;
                case 2:
                    observer.onTaskProgress(this);
                    break;
                case 3:
                    observer.onTaskCompleted(this);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    observer.onTaskFailed(this);
                    break;
                // Values outside 0..7 go to onTaskExtEvent.
                default:
                    observer.onTaskExtEvent(this);
                    break;
            }
        }
    }
}

package com.tencent.x5gamesdk.task.event;

/**
 * What a download observer hears about: a download task whose state changed. The task itself is
 * the event ({@link com.tencent.x5gamesdk.core.download.engine.model.DownloadTask}).
 */
public interface DownloadEvent {

    String getUrl();

    /**
     * A byte, so every state value must fit in -128 to 127.
     */
    byte getState();

    /** The same as {@link #getState()}. */
    byte getStatus();

    /** The same as {@link #getUrl()}. */
    String getTaskUrl();
}

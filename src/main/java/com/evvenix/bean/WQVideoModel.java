package com.evvenix.bean;

import java.util.Map;

/**
 * One playable line of a video in one quality: its URL, the request headers it needs, its size
 * and length, and whether the player is on it.
 */
public class WQVideoModel {
    private String url;
    private String title;
    /**
     * Size and length are kept as display strings. Nothing here converts them.
     */
    private String mSize;
    private String mSeconds;
    /**
     * The headers to send with the request for url. The setter keeps the given map itself, not a
     * copy.
     */
    private Map<String, String> header;
    /**
     * Nothing here keeps only one line playing at a time. Clearing the other lines is up to the
     * caller.
     */
    private boolean playing;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmSize() {
        return mSize;
    }

    public void setmSize(String mSize) {
        this.mSize = mSize;
    }

    public String getmSeconds() {
        return mSeconds;
    }

    public void setmSeconds(String mSeconds) {
        this.mSeconds = mSeconds;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

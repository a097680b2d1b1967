package com.evvenix.parser.video;

import com.evvenix.bean.MultiVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A site parser's streams sorted by quality: the lines of sd, hd and shd.
 */
public class ParserResultData {
    private List<VideoData> mSdList = new ArrayList<VideoData>();
    private List<VideoData> mHdList = new ArrayList<VideoData>();
    private List<VideoData> mShdList = new ArrayList<VideoData>();

    public List<VideoData> getmSdList() {
        return mSdList;
    }

    public void setmSdList(List<VideoData> mSdList) {
        this.mSdList = mSdList;
    }

    public List<VideoData> getmHdList() {
        return mHdList;
    }

    public void setmHdList(List<VideoData> mHdList) {
        this.mHdList = mHdList;
    }

    public List<VideoData> getmShdList() {
        return mShdList;
    }

    public void setmShdList(List<VideoData> mShdList) {
        this.mShdList = mShdList;
    }

    /**
     * One line of a quality: a single file, or (multi) a list of segments joined by an index file at url.
     */
    public static class VideoData {
        private boolean multi;
        private String url;
        private int seconds;
        private long size;
        private String header;
        private List<MultiVideoBean> multiList;

        public boolean isMulti() {
            return multi;
        }

        public void setMulti(boolean multi) {
            this.multi = multi;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public List<MultiVideoBean> getMultiList() {
            return multiList;
        }

        public void setMultiList(List<MultiVideoBean> multiList) {
            this.multiList = multiList;
        }
    }
}

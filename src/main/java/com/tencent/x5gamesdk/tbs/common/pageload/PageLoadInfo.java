/*
 * Holds one set of page-load data: a format version, flags, a timestamp and a raw record list,
 * with synchronized reset and copy.
 */
package com.tencent.x5gamesdk.tbs.common.pageload;

import java.util.ArrayList;

/**
 * TBS页面加载信息
 */
public class PageLoadInfo {

    /**
     * 默认版本号
     */
    private final String defaultVersion = "000001";

    /**
     *  数据版本号，默认值是000001
     */
    public String version = defaultVersion;
    
    /**
     *  标志位
     */
    public int flags = 0;

    /**
     * 文件记录的时间
     */
    public long timestamp = 0;

    /**
     * 记录的数据列表
     */
    public ArrayList records;

    /**
     * 构造函数
     */
    public PageLoadInfo() {
        reset();
    }

    /**
     * version = 000001<br/>
     * records = 空列表<br/>
     */
    private synchronized void reset() {
        version = defaultVersion;
        records = new ArrayList();
    }

    /**
     * PageLoadInfo的拷贝
     * @return PageLoadInfo的拷贝
     */
    public synchronized PageLoadInfo copy() {
        // The new instance keeps the default version rather than this one's, because only flags,
        // timestamp and records are carried over.
        PageLoadInfo pli = new PageLoadInfo();
        try {
            pli.flags = this.flags;
            pli.timestamp = this.timestamp;
            // Shallow copy: the list is new but its elements are shared. If records was set to
            // null, the exception is caught and the copy keeps its empty list.
            pli.records = new ArrayList(this.records);
        }
        catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        return pli;
    }
    
}

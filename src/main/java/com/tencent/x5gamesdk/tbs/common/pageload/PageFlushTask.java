/*
 * Runnable that, when run, gets the CacheDispatcher for the static PageStore.instance and calls
 * its flush method.
 */
package com.tencent.x5gamesdk.tbs.common.pageload;

/**
 * 页面加载信息存盘任务
 */
class PageFlushTask implements Runnable {
    
    /**
     * PageStore对象
     */
    final PageStore owner;
    
    PageFlushTask(PageStore owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * 页面加载信息刷盘
     */
    @Override
    public void run() {
        CacheDispatcher.get(PageStore.instance).flush();
    }
}

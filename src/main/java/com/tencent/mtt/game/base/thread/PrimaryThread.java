/*
 * Gives one shared IdleHandlerThread whose worker thread is named PrimaryThread, created lazily
 * under the class lock.
 */
package com.tencent.mtt.game.base.thread;

/**
 * 对外提供异步单线程执行器，遵循长时间后关闭线程Handler
 */
public class PrimaryThread extends IdleHandlerThread {
    private static PrimaryThread instance;

    public static synchronized PrimaryThread getInstance() {
        if (instance == null) {
            instance = new PrimaryThread();
        }
        return instance;
    }
}

/*
 * Gives one shared IdleHandlerThread, separate from PrimaryThread's, whose worker thread is named
 * SecondaryThread.
 */
package com.tencent.mtt.game.base.thread;

public class SecondaryThread extends IdleHandlerThread {
    private static SecondaryThread instance;

    public static synchronized SecondaryThread getInstance() {
        if (instance == null) {
            instance = new SecondaryThread();
        }
        return instance;
    }
}

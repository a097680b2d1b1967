/*
 * A single process-wide instance of an IdleHandlerThread subclass, created lazily. getInstance is
 * synchronized so that concurrent first calls create only one instance.
 */
package com.tencent.mtt.game.internal.gameplayer.stat;

import com.tencent.mtt.game.base.thread.IdleHandlerThread;

public class GameRunningStatManager extends IdleHandlerThread {

    private static GameRunningStatManager instance;

    public static synchronized GameRunningStatManager getInstance() {
        if (instance == null) {
            instance = new GameRunningStatManager();
        }
        return instance;
    }

    private GameRunningStatManager() {

    }
}

package com.tencent.mtt.game.internal.gameplayer.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the player's UI work on the main thread.
 */
public class GamePlayerExecutor {
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GamePlayerExecutor() {
    }

    /**
     * Runs the task at once when already on the main thread, otherwise queues it there.
     */
    public static void execute(Runnable task) {
        // On the main thread the task runs before execute returns. From any other thread it runs
        // later, so callers must not rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Always queues the task on the main thread, so it runs after the current work.
     */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}

/*
 * Base class for single-thread executors. post starts a HandlerThread named after the concrete
 * class on first use, runs tasks in order on it, and quits it after two minutes without a post.
 * The lock ties post to the stop message, so post does not see a handler whose looper has quit; a
 * later post starts a new thread.
 */
package com.tencent.mtt.game.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.game.base.api2.LogFacade;

public class IdleHandlerThread implements Handler.Callback {
    /** 此锁保护 {@link #handler} 不会被置空 */
    private Object lock = new Object();

    private Handler handler;
    private Looper looper;


    /**
     * While set, each post pushes the stop message back; nothing in this class clears it.
     */
    private boolean autoQuit = true;

    public IdleHandlerThread() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public final boolean post(Runnable task) {
        synchronized (lock) {
            if (handler == null) {
                start();
            }

            LogFacade.logEvent("GameHanderThreadBase", "post");
            // Unlike AsyncWorkThread, the task is posted before the stop timer is reset.
            boolean res = handler.post(task);

            if (autoQuit) {
                // 空闲两分钟后通过消息1关闭工作线程
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 120000);
            }
            return res;
        }
    }

    public void start() {
        // Does nothing if a thread is already running; post calls it under the lock.
        if (handler == null) {
            HandlerThread workerThread = new HandlerThread(this.getClass().getSimpleName());
            workerThread.start();
            looper = workerThread.getLooper();
            handler = new Handler(looper, this);
        }
    }

    public boolean isOnWorkerThread() {
        // Returns false while no thread is running, including after an idle stop.
        if (handler == null) {
            return false;
        }
        return Looper.myLooper() == handler.getLooper();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            synchronized (lock) {
                // Catches a post that arrived after this stop message was taken from the queue;
                // that post's newer stop message keeps the thread alive.
                if (handler != null && handler.hasMessages(1)) {
                    return true;
                }
                looper.quit();
                handler = null;
                LogFacade.logEvent("GameHanderThreadBase", "close");
                return true;
            }
        }
        return false;
    }

}

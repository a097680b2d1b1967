/*
 * Runs posted tasks in order on one lazily started background thread named WUP_WORKER, shared
 * through a singleton, and stops that thread after two minutes without a post. post and the
 * idle-stop message share one lock, so the handler is replaced only under it and the next post
 * after a stop starts a new thread.
 */
package com.tencent.mtt.game.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.game.base.api2.LogFacade;

public class AsyncWorkThread implements Handler.Callback {
    private static AsyncWorkThread instance;
    /** 此锁保护 {@link #handler} 不会被置空 */
    private Object lock = new Object();

    private Handler handler;

    private Looper looper;

    private AsyncWorkThread() {
    }

    public static synchronized AsyncWorkThread getInstance() {
        if (instance == null) {
            instance = new AsyncWorkThread();
        }
        return instance;
    }

    public final boolean post(Runnable task) {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread workerThread = new HandlerThread("WUP_WORKER");
                workerThread.start();
                looper = workerThread.getLooper();
                handler = new Handler(looper, this);
            }

            // 空闲两分钟后通过消息1关闭工作线程
            handler.removeMessages(1);
            // Removing the pending stop first keeps only one stop message queued, so each post
            // pushes the deadline back.
            handler.sendEmptyMessageDelayed(1, 120000);
            LogFacade.logEvent("QBGameAsyncWorkThread", "post");
            return handler.post(task);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Posted Runnables never reach this method, since Handler runs a message's own callback
        // directly; here only the stop message is acted on.
        if (msg.what == 1) {
            synchronized (lock) {
                // The stop message has already left the queue, so a queued one means a post
                // arrived after it was taken and the thread must stay.
                if (handler.hasMessages(1)) {
                    return true;
                }
                looper.quit();
                // With the looper quit, the old handler is dropped so the next post builds a fresh
                // thread.
                handler = null;
                LogFacade.logEvent("QBGameAsyncWorkThread", "close");
                return true;
            }
        }
        return false;
    }

}

package com.tencent.x5gamesdk.common.dns;

import android.os.HandlerThread;

/**
 * Runs one pending DNS task on its own handler thread: message 2001 runs it, 2002 runs it and
 * clears it (see {@link ResultHandler}).
 */
class DnsWorker {

    Runnable pendingTask;
    final ResultHandler handler;

    DnsWorker() {
        HandlerThread thread = new HandlerThread("DnsWorker");
        thread.start();
        handler = new ResultHandler(this, thread.getLooper());
    }

    /** Keeps the task and has the worker thread run it. */
    void post(Runnable task) {
        synchronized (this) {
            // Only the latest task is kept. A task posted before the worker took it is replaced
            // and never runs.
            pendingTask = task;
        }
        handler.sendEmptyMessage(2002);
    }

    void handlePending() {
        Runnable task;
        // The task is taken and cleared under the lock but run outside it. A post made while it
        // runs is kept for the next message.
        synchronized (this) {
            task = pendingTask;
            pendingTask = null;
        }
        if (task != null) {
            task.run();
        }
    }
}

/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.b.a.b;

import com.igexin.push.f.b.h;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The SDK's task scheduler. */
public class c {

    private static c sInstance;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static synchronized c b() {
        if (sInstance == null) {
            sInstance = new c();
        }
        return sInstance;
    }

    /** Schedules the task after its delay; a repeating task is scheduled again after each run. */
    public void a(final h task, boolean immediately, boolean keep) {
        long delay = immediately ? 0 : task.getDelayMillis();
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                task.run();
                if (task.isRepeating()) {
                    a(task, false, true);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}

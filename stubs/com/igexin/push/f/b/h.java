/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.push.f.b;

import java.util.concurrent.TimeUnit;

/** A task run by the SDK's scheduler after a delay, and again after each new delay it sets. */
public abstract class h implements Runnable {

    /** Runs again after each run, with the delay that run set. */
    protected boolean o;
    private long delayMillis;

    public h(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /** Sets the delay before the next run. */
    protected void a(long delay, TimeUnit unit) {
        delayMillis = unit.toMillis(delay);
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public boolean isRepeating() {
        return o;
    }

    @Override
    public void run() {
        a();
    }

    /** The task's work. */
    protected abstract void a();

    /** The task's id. */
    public abstract int b();
}

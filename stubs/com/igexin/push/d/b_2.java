/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.push.d;

/** The connection to the push server, which is never open here. */
public class b_2 {

    private static final b_2 INSTANCE = new b_2();
    private long lastPollTime;

    public static b_2 a() {
        return INSTANCE;
    }

    /** Asks the server for pending messages; with no connection only the time is noted. */
    public void g() {
        lastPollTime = System.currentTimeMillis();
    }

    public long getLastPollTime() {
        return lastPollTime;
    }
}

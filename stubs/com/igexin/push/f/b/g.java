/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.push.f.b;

/** The heartbeat, restarted after a poll; with no connection only the request is counted. */
public class g {

    private static final g INSTANCE = new g();
    private int restarts;

    public static g g() {
        return INSTANCE;
    }

    public void h() {
        restarts++;
    }

    public int getRestarts() {
        return restarts;
    }
}

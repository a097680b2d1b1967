/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.push.core;

/** The SDK's run state. */
public class g {
    /** The service has been stopped. */
    public static boolean l = false;
    /** The service has been initialised. */
    public static boolean h = false;
    /** Pushing is switched on. */
    public static boolean i = false;
    /** The network is available. */
    public static boolean j = false;
    /** Current heartbeat interval code. */
    public static long E = 0L;
}

/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.b.a.c;

import android.util.Log;

/** The SDK's log. */
public class a_2 {
    public static void b(String message) {
        Log.d("PushSdk", message);
    }
}

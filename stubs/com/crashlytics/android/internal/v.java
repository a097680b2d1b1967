/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the screen in front, for showing the prompt over it. */
public class v {
    private static final v INSTANCE = new v();
    private WeakReference<Activity> current = new WeakReference<Activity>(null);

    public static v a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public Activity e() {
        return current.get();
    }
}

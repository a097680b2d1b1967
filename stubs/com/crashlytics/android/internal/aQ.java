/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android.internal;

/** Prompt settings: d shows the cancel button, f the "always send" button. */
public class aQ {
    public boolean d;
    public boolean f;
}

/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

import android.app.Activity;

/**
 * The SDK's entry point as the carried files use it. Prompting before a report (j) is off, as no
 * report can be sent; when asked anyway, the prompt p is shown and its answer returned.
 */
public class Crashlytics {

    boolean j() {
        return false;
    }

    static boolean access$12100(Crashlytics crashlytics, Activity activity, com.crashlytics.android.internal.aQ settings) {
        u_2 answer = new u_2();
        X texts = new X("Send Crash Report?", "Looks like we crashed! Please help us fix the problem by sending a crash report.",
                "Send", "Always Send", "Don't Send");
        activity.runOnUiThread(new p(crashlytics, activity, answer, texts, settings));
        return answer.a();
    }

    static int access$12400(Crashlytics crashlytics, float density, int dp) {
        return (int) (density * dp);
    }
}

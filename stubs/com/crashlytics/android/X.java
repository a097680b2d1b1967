/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

/** Texts of the "send crash report?" prompt. */
final class X {
    private final String title;
    private final String message;
    private final String send;
    private final String alwaysSend;
    private final String dontSend;

    X(String title, String message, String send, String alwaysSend, String dontSend) {
        this.title = title;
        this.message = message;
        this.send = send;
        this.alwaysSend = alwaysSend;
        this.dontSend = dontSend;
    }

    String a() {
        return title;
    }

    String b() {
        return message;
    }

    String c() {
        return send;
    }

    String d() {
        return alwaysSend;
    }

    String e() {
        return dontSend;
    }
}

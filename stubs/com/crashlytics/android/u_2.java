/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

import java.util.concurrent.CountDownLatch;

/** Waits for the user's answer to the report prompt. */
final class u_2 {
    private final CountDownLatch latch = new CountDownLatch(1);
    private boolean send;

    void a(boolean send) {
        this.send = send;
        latch.countDown();
    }

    boolean a() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return send;
    }
}

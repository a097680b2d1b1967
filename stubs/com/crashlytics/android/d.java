/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Immutable bytes written by the wire writer h. */
final class d {
    private final byte[] bytes;

    d(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    int a() {
        return bytes.length;
    }

    /** Copies count bytes from sourceOffset into target at targetOffset. */
    void a(byte[] target, int sourceOffset, int targetOffset, int count) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, count);
    }

    InputStream b() {
        return new ByteArrayInputStream(bytes);
    }
}

/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

import java.io.IOException;

/** Thrown by the wire writer h when it has no room left and no stream to flush to. */
final class i extends IOException {
    i() {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.");
    }
}

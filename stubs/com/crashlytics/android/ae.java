/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

/** Wire format of the report: a field key is the field number shifted past the 3-bit wire type. */
final class ae {
    static int a(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }
}

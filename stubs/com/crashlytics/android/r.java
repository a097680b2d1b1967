/*
 * Stand-in for part of the Crashlytics crash-report SDK (an outside service; its obfuscated
 * classes are not served by any registry). The three SDK files the app carries (h, m, p) compile
 * and run against these; no report is ever sent, since there is no Crashlytics service here.
 */
package com.crashlytics.android;

import android.content.DialogInterface;

/** A button of the report prompt: answers false. */
final class r implements DialogInterface.OnClickListener {
    private final p prompt;

    r(p prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prompt.a.a(false);
        dialog.dismiss();
    }
}

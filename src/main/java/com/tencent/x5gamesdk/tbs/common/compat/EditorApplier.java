package com.tencent.x5gamesdk.tbs.common.compat;

import android.content.SharedPreferences;

/**
 * Writes staged preference edits in the background (SharedPreferences.Editor.apply).
 */
public class EditorApplier {

    private EditorApplier() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        // Returns at once; the disk write happens later, and a failed write is not reported to the
        // caller.
        editor.apply();
    }
}

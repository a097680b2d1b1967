/*
 * Positive-button handler of the download warning dialog; its click does nothing, so choosing it
 * requests no exit.
 */
package com.tencent.mttgame.sdk.ui;

import android.content.DialogInterface;

class ContinueDownloadListener implements DialogInterface.OnClickListener {

    final FloatMenuView menu;

    ContinueDownloadListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        /**
         * no-op
         */
    }
}

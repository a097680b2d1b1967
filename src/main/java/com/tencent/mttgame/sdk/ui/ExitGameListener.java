/*
 * Negative-button handler of the download warning dialog: it tells the menu's listener to exit
 * directly, without checking downloads again.
 */
package com.tencent.mttgame.sdk.ui;

import android.content.DialogInterface;

class ExitGameListener implements DialogInterface.OnClickListener {

    final FloatMenuView menu;

    ExitGameListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        this.menu.listener.onExitButtonClicked();
    }
}

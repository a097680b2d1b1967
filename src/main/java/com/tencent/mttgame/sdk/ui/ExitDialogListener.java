/*
 * Links an ExitDialog's confirmation to FloatMenuView.requestExit, so confirming still passes the
 * running-download check.
 */
package com.tencent.mttgame.sdk.ui;

class ExitDialogListener implements ExitDialog.ExitListener {

    final FloatMenuView menu;
    ExitDialogListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override public void onConfirm() {
        menu.requestExit();
    }
}

/*
 * Click handler for the ExitDialog's confirm button: notifies the dialog's ExitListener if one is
 * set, then dismisses the dialog either way.
 */
package com.tencent.mttgame.sdk.ui;

import android.view.View;

class ExitButtonListener implements View.OnClickListener {

    final ExitDialog dialog;
    ExitButtonListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onConfirm();
        }
        this.dialog.dismiss();
    }
}

/*
 * Adapts Android's AlertDialog.Builder to the Dialog interface. The constructor makes one builder,
 * and the title, message and two button setters are forwarded to it. show() then builds and
 * displays a dialog from whatever has been set so far, so setters must run before show() to affect
 * that dialog.
 */
package com.tencent.mtt.game.base.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.mtt.game.base.api.Dialog;

public class AlertDialogHelper implements Dialog {
    private AlertDialog.Builder builder = null;

    public AlertDialogHelper(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    @Override
    public void show() {
        if (builder == null) {
            return;
        }
        // Each call creates a new AlertDialog from the same builder, so calling show() twice
        // displays two dialogs with identical content.
        AlertDialog dialog = builder.create();
        if (dialog != null)
            dialog.show();
    }

    @Override
    public void setMessage(String message) {
        if (builder != null)
            builder.setMessage(message);
    }

    @Override
    public void setNegativeButton(String buttonText, DialogInterface.OnClickListener listener) {
        if (builder != null)
            builder.setNegativeButton(buttonText, listener);
    }

    @Override
    public void setTitle(String title) {
        if (builder != null)
            builder.setTitle(title);
    }

    @Override
    public void setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
        if (builder != null)
            builder.setPositiveButton(buttonText, listener);
    }
}

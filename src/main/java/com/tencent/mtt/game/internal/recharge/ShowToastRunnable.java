/*
 * Shows msg as a short toast using the dialog's context; the dialog posts it with runOnUiThread so
 * the toast is made on the UI thread.
 */
package com.tencent.mtt.game.internal.recharge;

import android.widget.Toast;

class ShowToastRunnable implements Runnable
{
    final String msg;

    ShowToastRunnable(GamePayWebViewDialog dialog, String msg)
    {
        owner = dialog;
        this.msg = msg;
    }

    public void run()
    {
        Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
    }

    final GamePayWebViewDialog owner;
}

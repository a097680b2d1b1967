package com.tencent.mtt.game.internal.recharge;

import android.widget.Toast;

/**
 * Posted to the UI thread to show a short toast over the dialog's context.
 */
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
        // Reads owner.context when run, not when posted. Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(owner.context, msg, 0).show();
    }

    final GamePayWebViewDialog owner;
}

/*
 * Runnable that puts an int code into a new Message and sends it to the margin view's handler.
 * That handler's switch then runs the code on the handler's own thread.
 */
package com.ixlara.reader.ads;

import android.os.Message;

final class MarginBannerMessageTask implements Runnable {
    final MarginBannerView view;
    final int what;

    MarginBannerMessageTask(MarginBannerView view, int what) {
        this.view = view;
        this.what = what;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = what;
        // If mHandler is null, the message is silently dropped.
        if (view.mHandler != null) {
            view.mHandler.sendMessage(msg);
        }
    }
}

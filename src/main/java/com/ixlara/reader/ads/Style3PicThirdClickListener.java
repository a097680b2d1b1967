/*
 * Click listener on the third picture of the three-picture block. It reports the view's model3 to
 * the ad listener, reading the field at click time.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Style3PicThirdClickListener implements View.OnClickListener {
    final Style3PicHandler handler;

    Style3PicThirdClickListener(Style3PicHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.view.mAdListener.ADonClickListener(handler.view.model3);
    }
}

/*
 * Click listener on the first picture of the three-picture block. It reports the view's model1 to
 * the ad listener, reading the field at click time.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Style3PicFirstClickListener implements View.OnClickListener {
    final Style3PicHandler handler;

    Style3PicFirstClickListener(Style3PicHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.view.mAdListener.ADonClickListener(handler.view.model1);
    }
}

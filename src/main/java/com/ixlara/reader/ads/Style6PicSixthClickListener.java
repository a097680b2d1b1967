/*
 * Click listener on the sixth picture of the multi-picture block. It reports the view's model6 to
 * the ad listener, reading the field at click time.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Style6PicSixthClickListener implements View.OnClickListener {
    final Style6PicHandler handler;

    Style6PicSixthClickListener(Style6PicHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.view.mAdListener.ADonClickListener(handler.view.model6);
    }
}

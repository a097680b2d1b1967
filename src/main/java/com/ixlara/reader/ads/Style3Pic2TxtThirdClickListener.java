/*
 * Forwards a click on the third picture to the view's ad listener with model3, read from the view
 * at click time.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Style3Pic2TxtThirdClickListener implements View.OnClickListener {

    final Style3Pic2TxtHandler handler;

    Style3Pic2TxtThirdClickListener(Style3Pic2TxtHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.view.mAdListener.ADonClickListener(handler.view.model3);
    }
}

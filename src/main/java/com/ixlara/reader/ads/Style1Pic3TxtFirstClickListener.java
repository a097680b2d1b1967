/*
 * Forwards a click to the view's ad listener with model1, read from the view at click time so the
 * latest bound entry is sent.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Style1Pic3TxtFirstClickListener implements View.OnClickListener {

    final Style1Pic3TxtHandler handler;

    Style1Pic3TxtFirstClickListener(Style1Pic3TxtHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.view.mAdListener.ADonClickListener(handler.view.model1);
    }
}

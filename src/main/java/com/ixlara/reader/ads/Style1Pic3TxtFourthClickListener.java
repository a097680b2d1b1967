/*
 * Forwards a click to the view's ad listener with model4, read from the view at click time, not
 * when the listener is built.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Style1Pic3TxtFourthClickListener implements View.OnClickListener {

    final Style1Pic3TxtHandler handler;

    Style1Pic3TxtFourthClickListener(Style1Pic3TxtHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.view.mAdListener.ADonClickListener(handler.view.model4);
    }
}

package com.ixlara.reader.ads;

import android.view.View;

/**
 * Reports the fifth entry, a text entry; it reads view.model5 at click time.
 */
final class Style3Pic2TxtFifthClickListener implements View.OnClickListener {

    final Style3Pic2TxtHandler handler;

    Style3Pic2TxtFifthClickListener(Style3Pic2TxtHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // model5 is read when the click happens, so a model replaced after binding is the one
        // reported.
        handler.view.mAdListener.ADonClickListener(handler.view.model5);
    }
}

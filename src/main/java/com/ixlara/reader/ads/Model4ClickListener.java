/*
 * Click handler that passes the listener whatever holder.view.model4 holds at the moment of the
 * click, not at construction.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class Model4ClickListener implements View.OnClickListener {
final Style3Pic2TxtHandler holder;

    Model4ClickListener(Style3Pic2TxtHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.view.mAdListener.ADonClickListener(holder.view.model4);
    }

}

/*
 * Click listener that reports the entry at next_index in the view's dataList to the ad listener.
 * The index is read at click time.
 */
package com.ixlara.reader.ads;

import android.view.View;

final class FullBannerNextClickListener implements View.OnClickListener {
    final FullBannerView view;

    FullBannerNextClickListener(FullBannerView view) {
        this.view = view;
    }

    @Override public final void onClick(View v) {
        view.mAdListener.ADonClickListener(view.dataList.get(view.next_index));
    }
}

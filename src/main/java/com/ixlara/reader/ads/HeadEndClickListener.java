/*
 * Reports a click on a block's header end as a new ad model of type 5, using the captured
 * read-more id as its content id and the captured name, sent to the view's ad listener.
 */
package com.ixlara.reader.ads;

import android.view.View;

import com.ixlara.reader.ads.model.ADModel;

final class HeadEndClickListener implements View.OnClickListener {

    final Style1Pic3TxtHandler handler;
    final int readMore;
    final String name;

    HeadEndClickListener(Style1Pic3TxtHandler handler, int readMore, String name) {
        this.handler = handler;
        this.readMore = readMore;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        ADModel model = new ADModel();
        model.setType(5);
        model.setContent_id(readMore + "");
        model.setName(name);
        handler.view.mAdListener.ADonClickListener(model);
    }
}

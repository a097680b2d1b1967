package com.ixlara.reader.ads;

import android.view.View;

import com.ixlara.reader.ads.model.ADModel;

/**
 * Reports a header click as a new model of type 5, whose content id is the response's top-level
 * id.
 */
final class Style3Pic2TxtHeadEndClickListener implements View.OnClickListener {
    final Style3Pic2TxtHandler handler;
    final int read_more;
    final String name;

    /**
     * read_more and name are fixed when the listener is made, unlike the models the other
     * listeners read at click time.
     */
    Style3Pic2TxtHeadEndClickListener(Style3Pic2TxtHandler handler, int read_more, String name) {
        this.handler = handler;
        this.read_more = read_more;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        ADModel model = new ADModel();
        // Type 5 marks a header click.
        model.setType(5);
        // The int id is carried as a string. For example, 42 becomes "42", and a missing id,
        // stored as 0, becomes "0".
        model.setContent_id(read_more + "");
        model.setName(name);
        handler.view.mAdListener.ADonClickListener(model);
    }
}

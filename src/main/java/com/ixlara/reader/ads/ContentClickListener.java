/*
 * Handles a click on one content entry: each click builds a new ADModel of type 5 from the stored
 * id and name and passes it to the listener reached through holder.view.
 */
package com.ixlara.reader.ads;

import android.view.View;

import com.ixlara.reader.ads.model.ADModel;

final class ContentClickListener implements View.OnClickListener {
final int contentId;
final Style3Pic2TxtHandler holder;
    final String contentName;

    ContentClickListener(Style3Pic2TxtHandler holder, int contentId, String contentName) {
        this.holder = holder;
        this.contentId = contentId;
        this.contentName = contentName;
    }

    @Override
    public final void onClick(View contentView) {
        final ADModel tModel = new ADModel();
        tModel.setType(5);
        // The int id is turned into a decimal string, so 42 becomes "42".
        tModel.setContent_id(contentId + "");
        tModel.setName(contentName);
        holder.view.mAdListener.ADonClickListener(tModel);
    }

}

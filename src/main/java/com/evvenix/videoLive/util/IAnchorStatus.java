package com.evvenix.videoLive.util;

/**
 * Tells a page that the user switched an anchor's follow or remind state on or off; the value is
 * the id the list passes (a room id, an anchor id or a position).
 */
public interface IAnchorStatus {

    /**
     * Called when the switch goes on; statusUnchecked is its counterpart and takes the same kind
     * of id.
     */
    void statusChecked(int id);

    void statusUnchecked(int id);
}

package com.evvenix.custom.widget;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows loaded pictures with corners rounded by the given radius in pixels (Universal Image
 * Loader's rounded displayer).
 */
public class OldRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

    public OldRoundedBitmapDisplayer(int cornerRadiusPixels) {
        // The radius is in pixels, not dp; callers convert for screen density themselves.
        super(cornerRadiusPixels);
    }
}

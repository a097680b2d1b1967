package com.evvenix.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades a picture in the first time its URL is shown; later showings of the same URL appear at
 * once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so it is shared by every listener and every loader thread. It grows
     * with each new url and is never cleared.
     */
    private static final Set<String> DISPLAYED = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Failed loads and non-image views are not recorded, so such a url still fades in later.
        if (loadedImage != null && view instanceof ImageView) {
            // add is true only the first time, so a url fades in once per process.
            if (DISPLAYED.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
            }
        }
    }
}

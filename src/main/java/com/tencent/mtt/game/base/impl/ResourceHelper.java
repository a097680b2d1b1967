/*
 * Serves drawables, bitmaps, strings and integer values by name through a singleton created on
 * first use, which forwards every call to the static ResourceLoader. It keeps no state of its own,
 * so its results depend only on ResourceLoader.
 */
package com.tencent.mtt.game.base.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.game.base.api.ResourceProvider;
import com.tencent.x5gamesdk.tbs.common.resource.ResourceLoader;

public class ResourceHelper implements ResourceProvider {
    private static ResourceHelper instance;

    private ResourceHelper() {

    }

    public static ResourceHelper getInstance() {
        if (instance == null)
            instance = new ResourceHelper();
        return instance;
    }

    @Override
    public Drawable loadDrawable(String path) {
        return ResourceLoader.getDrawable(path);
    }

    @Override
    public int getColor(String path) {
        // getColor returns whatever ResourceLoader.getWidth yields for the path, and getDimen
        // likewise returns getHeight.
        return ResourceLoader.getWidth(path);
    }

    @Override
    public String getString(String name) {
        return ResourceLoader.getPath(name);
    }

    @Override
    public Bitmap loadBitmap(String path) {
        return ResourceLoader.getBitmap(path);
    }

    @Override
    public int getDimen(String path) {
        return ResourceLoader.getHeight(path);
    }
}

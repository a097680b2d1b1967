package com.tencent.x5gamesdk.tbs.common.resource;

import android.graphics.drawable.Drawable;

/**
 * Drawables of the sdk by name, through the {@link ResourceLoader}.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static Drawable getDrawable(String name) {
        // Null when the name is not a drawable or no context is configured.
        return ResourceLoader.getDrawable(name);
    }
}

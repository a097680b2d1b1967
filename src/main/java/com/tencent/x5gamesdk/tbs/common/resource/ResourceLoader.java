package com.tencent.x5gamesdk.tbs.common.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Looks the sdk's resources up by name in the configured context's resources: drawables and
 * bitmaps, colours (getWidth), dimensions in pixels (getHeight) and strings (getPath). A name
 * that is not there gives null or 0.
 */
public class ResourceLoader {

    private ResourceLoader() {
    }

    private static int id(String name, String type) {
        Context context = ResourceConfig.getContext();
        if (context == null || name == null) {
            return 0;
        }
        // getIdentifier gives 0 for a name that does not exist. Each getter below maps that to
        // null, 0 or "".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Resources res() {
        // Called only after id() found a non-zero id, which needs a context.
        return ResourceConfig.getContext().getResources();
    }

    public static Drawable getDrawable(String name) {
        int id = id(name, "drawable");
        return id == 0 ? null : res().getDrawable(id);
    }

    public static Bitmap getBitmap(String name) {
        int id = id(name, "drawable");
        return id == 0 ? null : BitmapFactory.decodeResource(res(), id);
    }

    public static int getWidth(String name) {
        int id = id(name, "color");
        // The colour comes back as a packed ARGB int.
        return id == 0 ? 0 : res().getColor(id);
    }

    public static int getHeight(String name) {
        int id = id(name, "dimen");
        // The size is rounded to whole pixels, and a non-zero size gives at least 1.
        return id == 0 ? 0 : res().getDimensionPixelSize(id);
    }

    public static String getPath(String name) {
        int id = id(name, "string");
        return id == 0 ? "" : res().getString(id);
    }
}

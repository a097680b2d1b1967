/*
 * Resolves named strings, bitmaps, drawables, colors and dimensions through the resource provider
 * from GameFacade, cached once found, with empty, null or 0 fallbacks when it is missing.
 * getCachedDrawable adds a shared name-to-bitmap map on top of loadBitmap.
 */
package com.tencent.mtt.game.base.api2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.ResourceProvider;

import java.util.HashMap;

public class ResourceFacade {
    private static ResourceProvider service;
    /**
     * Holds only bitmaps that loaded; this class never removes entries, so the map grows with each
     * new name.
     */
    public static HashMap bitmapCache = new HashMap();

    public static String getString(String name) {
        ensureService();
        return service == null?"":service.getString(name);
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getResources();
        }

    }

    public static Bitmap loadBitmap(String name) {
        ensureService();
        return service == null?null:service.loadBitmap(name);
    }

    public static Drawable getDrawable(String name) {
        ensureService();
        return service == null?null:service.loadDrawable(name);
    }

    public static int getColor(String name) {
        ensureService();
        return service == null?0:service.getColor(name);
    }

    public static int getDimen(String name) {
        ensureService();
        return service == null?0:service.getDimen(name);
    }

    public static Drawable getCachedDrawable(String name) {
        if(bitmapCache.containsKey(name)) {
            // Each call wraps the cached bitmap in a new BitmapDrawable, so the drawables differ
            // but share one Bitmap.
            return new BitmapDrawable((Bitmap)bitmapCache.get(name));
        } else {
            Bitmap bitmap = loadBitmap(name);
            // A null load is not cached, so the next call for that name tries loadBitmap again.
            if(bitmap != null) {
                bitmapCache.put(name, bitmap);
            }

            return new BitmapDrawable(bitmap);
        }
    }
}

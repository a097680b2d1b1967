/*
 * Looks up resource ids by name in the context's own package, with one method per resource type:
 * layout, string, drawable, style, id and color. Each one delegates to Resources.getIdentifier,
 * which returns 0 when no resource of that type has the name. -1 comes back only when the lookup
 * throws, for example with a null context.
 */
package com.evvenix.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getLayoutId(Context context, String layoutIdName) {
        try {
            return context.getResources().getIdentifier(layoutIdName, "layout", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getStringId(Context context, String layoutIdName) {
        try {
            return context.getResources().getIdentifier(layoutIdName, "string", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getDrawableId(Context context, String drawableIdName) {
        try {
            return context.getResources().getIdentifier(drawableIdName, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    public static int getStyleId(Context context, String styleIdName) {
        try {
            return context.getResources().getIdentifier(styleIdName, "style", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Uses the "id" type, which covers view ids declared in layouts and id resources.
     */
    public static int getId(Context context, String idName) {
        try {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getColorId(Context mContext, String idName) {
        try {
            return mContext.getResources().getIdentifier(idName, "color", mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}

package com.evvenix.player.utils;

/**
 * How WQTextureView shapes the picture: 0 the video's own ratio, 1 forced 16:9, 2 forced 4:3.
 */
public class WQVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int showType) {
        sShowType = showType;
    }
}

/*
 * Reads screen density, size and Android version from the display service that GameFacade returns.
 * The service is fetched lazily and kept in a static field once found; until then each getter
 * returns a default (density 1.0, otherwise 0) and the lookup is retried on the next call.
 */
package com.tencent.mtt.game.base.api2;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.ResourceInfo;

public class DisplayUtil {
    private static ResourceInfo service;

    public static float getDensity() {
        ensureService();
        return service == null?1.0F:service.getScreenDensity();
    }

    public static int dpToPx(int dp) {
        float density = getDensity();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int)(0.5F + (float)dp * density);
    }

    public static int getScreenWidth() {
        ensureService();
        return service == null?0:service.getScreenWidth();
    }

    public static int getScreenHeight() {
        ensureService();
        return service == null?0:service.getScreenHeight();
    }

    public static int getSdkVersion() {
        ensureService();
        return service == null?0:service.getAndroidVersion();
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getDisplayInfo();
        }

    }
}

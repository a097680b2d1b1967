/*
 * Answers network and device capability queries by delegating to the service GameFacade returns
 * from getNetwork, cached in a static field once non-null. init passes the Context on to that
 * service; with no service every query answers false and init does nothing.
 */
package com.tencent.mtt.game.base.api2;

import android.content.Context;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.CrashReporter;

public class FeatureFacade {
    private static CrashReporter service;

    public static void init(Context context) {
        ensureService();
        if(service == null) {
            return;
        } else {
            service.init(context);
        }
    }

    public static boolean isNetworkAvailable() {
        ensureService();
        return service == null?false:service.isNetworkAvailable();
    }

    public static boolean isWifiNetwork() {
        ensureService();
        return service == null?false:service.isWifiNetwork();
    }

    /**
     * Reports the service's isMobileNetwork result.
     */
    public static boolean isFeatureThree() {
        ensureService();
        return service == null?false:service.isMobileNetwork();
    }

    public static boolean isFeatureFour() {
        ensureService();
        return service == null?false:service.isGpuEnabled();
    }

    public static boolean isFeatureFive() {
        ensureService();
        return service == null?false:service.isHardwareAccelerated();
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getNetwork();
        }

    }
}

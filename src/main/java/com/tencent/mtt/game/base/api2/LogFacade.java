/*
 * Forwards tagged event messages to the logger service from GameFacade, fetched on first use and
 * kept once found; with no logger the call is dropped.
 */
package com.tencent.mtt.game.base.api2;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.EventListener;

public class LogFacade {
    private static EventListener service;

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getLogger();
        }

    }

    public static void logEvent(String tag, String message) {
        ensureService();
        if(service == null) {
            return;
        } else {
            service.onEvent(tag, message);
        }
    }
}

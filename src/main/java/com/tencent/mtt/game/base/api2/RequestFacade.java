/*
 * Hands HTTPS game requests to the player-view service from GameFacade, cached once found, and
 * reports false when that service is missing.
 */
package com.tencent.mtt.game.base.api2;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.PlayerView;
import com.tencent.mtt.game.base.net.GameHttpsRequest;

public class RequestFacade {
    private static PlayerView service;

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getPlayerView();
        }

    }

    public static boolean sendRequest(GameHttpsRequest request) {
        ensureService();
        return service == null?false:service.sendRequest(request);
    }
}

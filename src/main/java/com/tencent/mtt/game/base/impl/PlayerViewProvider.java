package com.tencent.mtt.game.base.impl;

import com.tencent.mtt.game.base.api.PlayerView;
import com.tencent.mtt.game.base.impl.task.GameHttpsSender;
import com.tencent.mtt.game.base.net.GameHttpsRequest;

/**
 * Hands the player's https requests to GameHttpsSender.
 */
public class PlayerViewProvider implements PlayerView {
    private static PlayerViewProvider instance;

    private PlayerViewProvider() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized PlayerViewProvider getInstance() {
        if (instance == null) {
            instance = new PlayerViewProvider();
        }
        return instance;
    }

    @Override
    public boolean sendRequest(GameHttpsRequest request) {
        // The boolean is GameHttpsSender's answer, passed through as is.
        return GameHttpsSender.send(request);
    }
}

/*
 * Stops the game engine through the client's runtime proxy; doExit posts it to the main-looper
 * handler.
 */
package com.tencent.mtt.game.internal.webengine;

class StopEngineTask implements Runnable {
    final GamePlayerWebViewClient client;

    StopEngineTask(GamePlayerWebViewClient client) {
        this.client = client;
    }

    public void run() {
        client.mRuntimeProxy.x5GamePlayer_stop_game_engine();
    }
}

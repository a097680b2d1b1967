/*
 * Runnable that shows the player's ad of the given type; setGameType posts it after it has already
 * replied OK.
 */
package com.tencent.mtt.game.internal.gameplayer;

class SetGameTypeTask implements Runnable {
    final GameEngineProxy proxy;
    final int type;

    SetGameTypeTask(GameEngineProxy proxy, int type) {
        this.proxy = proxy;
        this.type = type;
    }

    @Override
    public void run() {
        proxy.player.showAd(type);
    }
}

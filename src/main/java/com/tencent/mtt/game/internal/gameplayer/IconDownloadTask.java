/*
 * Runnable that calls GamePlayer.loadGameIcon on whichever thread runs it.
 */
package com.tencent.mtt.game.internal.gameplayer;

class IconDownloadTask implements Runnable {
    final GamePlayer player;

    IconDownloadTask(GamePlayer gamePlayer) {
        this.player = gamePlayer;
    }

    @Override
    public void run() {
        this.player.loadGameIcon();
    }
}

/*
 * Runnable that passes a captured game detail to the player view's onShareRequest when run, so the
 * call can be deferred by posting the task.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import com.tencent.mtt.game.base.model.GameDetail;

class ApplyDataTask implements Runnable {
    final GameDetail gameDetail;
    final X5GamePlayerView playerView;

    ApplyDataTask(X5GamePlayerView playerView, GameDetail gameDetail) {
        this.playerView = playerView;
        this.gameDetail = gameDetail;
    }

    @Override
    public void run() {
        this.playerView.onShareRequest(this.gameDetail);
    }
}

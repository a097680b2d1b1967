/*
 * Builds the engine through the loader. On the main thread it then sets status 4 or 2 directly;
 * from any other thread it sends message 1 or 2, so the handler sets that status on the main
 * looper.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

class CreateEngineRunnable implements Runnable {
    final GameEngineLoader loader;

    CreateEngineRunnable(GameEngineLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.engine = this.loader.createEngine();
        if (this.loader.engine != null) {
            if (this.loader.isMainThread()) {
                this.loader.setStatus(4);
                return;
            }
            // Removing first keeps at most one such message queued.
            this.loader.handler.removeMessages(1);
            this.loader.handler.sendEmptyMessage(1);
            return;
        }
        if (this.loader.isMainThread()) {
            this.loader.setStatus(2);
            return;
        }
        this.loader.handler.removeMessages(2);
        this.loader.handler.sendEmptyMessage(2);
    }
}

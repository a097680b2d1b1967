/*
 * Runs the loader's prepare step on PrimaryThread and reports the result to the loader's
 * main-looper handler as message 0 on success or 2 on failure.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

class CheckPluginRunnable implements Runnable {
    final GameEngineLoader loader;

    CheckPluginRunnable(GameEngineLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (this.loader.prepare()) {
            this.loader.handler.removeMessages(0);
            this.loader.handler.sendEmptyMessage(0);
            return;
        }
        this.loader.handler.removeMessages(2);
        this.loader.handler.sendEmptyMessage(2);
    }
}

/*
 * Posted by onWindowFocusChanged 200 ms after focus returns; while a view exists, it applies
 * immersive flags to the decor view and reassigns the window attributes to refresh them.
 */
package com.tencent.h5game.sdk.priv;

class ImmersiveModeTask implements Runnable {
    private final GamePlayerController controller;

    ImmersiveModeTask(GamePlayerController gamePlayerController) {
        this.controller = gamePlayerController;
    }

    @Override
    public void run() {
        if (this.controller.gamePlayerView != null) {
            this.controller.enterImmersiveMode(this.controller.activity.getWindow().getDecorView());
            this.controller.activity.getWindow().setAttributes(this.controller.activity.getWindow().getAttributes());
        }
    }
}

/*
 * Hover callback that adds the player view's action panel as a child of the player view, and does
 * nothing while playerActions is null.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import com.tencent.mtt.game.internal.gameplayer.hover.GamePlayerHover;

class ViewAttachListener implements GamePlayerHover.HoverCallback {
    final X5GamePlayerView playerView;
    ViewAttachListener(X5GamePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onHoverAction() {
        if(this.playerView.playerActions != null) {
            this.playerView.addView(this.playerView.playerActions.getView());
        }

    }
}

package com.tencent.mtt.game.internal.gameplayer.hover;

import android.graphics.Point;

import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.export.utils.info.GameMenuInfo;

/**
 * Sets the anchor position, resets the button to it and fills the main menu. Completion is then
 * reported through the handler.
 */
class MenuInfoTask implements Runnable {
    final IGamePlayerDefaultService service;
    final GamePlayerHover owner;
    final GamePlayerHover.HoverCallback callback;

    MenuInfoTask(GamePlayerHover hover, IGamePlayerDefaultService service, GamePlayerHover.HoverCallback hoverCallback) {
        owner = hover;
        this.service = service;
        this.callback = hoverCallback;
    }

    @Override
    public void run()
    {
      Point point = owner.messageQueue.computeAnchorPoint();
        owner.posX = point.x;
        owner.posY = point.y;
        owner.hoverButton.reset();
        GameMenuInfo info = owner.messageQueue.buildMenuInfo(owner.startInfo, service);
        owner.mainMenu.setMenuInfo(info);
        // Posted, so the callback runs on the handler's looper after this run returns.
        owner.handler.post(new TaskFinishedRunnable(this));
    }
  }

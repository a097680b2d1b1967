/*
 * Root frame whose window attachment drives the hover: attaching sends message 10 to place and
 * show the button, and detaching hands the last posX and posY to the message queue.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.content.Context;
import android.widget.FrameLayout;

class MenuRootLayout extends FrameLayout {
    final GamePlayerHover owner;

    MenuRootLayout(GamePlayerHover hover, Context context) {
      super(context);
        owner = hover;
    }

    @Override
    protected void onAttachedToWindow() {
      super.onAttachedToWindow();
        owner.handler.sendEmptyMessage(10);
    }

    @Override
    protected void onDetachedFromWindow() {
      owner.messageQueue.postMenuPosition(owner.posX, owner.posY);
      super.onDetachedFromWindow();
    }
  }

/*
 * Reacts to a bubble being dismissed by clearing the hover's bubble state and letting the button
 * move again.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

class MenuCloseCallback implements MessageBubble.BubbleDismissListener {
    final GamePlayerHover owner;

    MenuCloseCallback(GamePlayerHover hover) {
      owner = hover;
    }

    @Override
    public void onDismissed() {
      owner.bubble = null;
      owner.bubbleShown = false;
      owner.hoverButton.setMoveBlocked(false);
      // With nothing pending, message 2 hides the button after 1000 ms; otherwise message 21 shows
      // pendingMessage as the next bubble.
      if (owner.pendingMessage == null) {
        owner.handler.sendEmptyMessageDelayed(2, 1000L);
      }
      else {
        owner.handler.obtainMessage(21, owner.pendingMessage).sendToTarget();
      }
    }
  }

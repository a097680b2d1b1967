/*
 * Drives the hover button and main menu as a state machine on the given looper. Each message
 * number asks the owner to enter a HoverState, and most steps run only when enterStatus accepts
 * that move. Bubbles travel as message 21 with the bubble as obj, and message 22 hides the current
 * one. After every message, including unknown numbers, checkPendingMsg receives the message
 * number.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.game.base.api2.ReportFacade;

class MenuMessageHandler extends Handler {
    
    final GamePlayerHover owner;

    MenuMessageHandler(GamePlayerHover hover, Looper looper) {
      super(looper);
        owner = hover;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // start showing the hover button
        case 1:
          if (owner.enterStatus(GamePlayerHover.HoverState.SHOWING)) {
              owner.hoverButton.show();
          }
          break;
        // finish hiding the hover button unless a bubble is on screen
        case 2:
          // A visible bubble keeps the button shown; MenuCloseCallback sends message 2 again once
          // the bubble is dismissed and nothing is pending.
          if (!owner.bubbleShown && owner.enterStatus(GamePlayerHover.HoverState.HIDING)) {
              owner.hoverButton.hide();
          }
          break;
        // expand the main menu and show the current or pending bubble
        case 3:
          if (owner.enterStatus(GamePlayerHover.HoverState.EXPANDING)) {
              // Cancels any delayed hide so the button does not start hiding while the menu opens.
              removeMessages(2);
              owner.setMaskVisible(true);
              owner.mainMenu.setVisibility(View.VISIBLE);
              owner.mainMenu.expand();
              // Posted rather than run inline, so the button is set GONE only after this message
              // has been handled.
              post(new HideMenuRunnable(this));
              if (!owner.bubbleShown) {
                  // The bubble already marked as shown wins over the pending one; arg1 of 1 keeps
                  // it from auto-hiding while the menu is open.
                  FloatMenuManager.OperationBubble bubble = owner.messageQueue.getShownBubble();
                  if (bubble == null) {
                      bubble = owner.messageQueue.getPendingBubble();
                  }
                  if (bubble != null)
                  {
                      obtainMessage(21, 1, 0, bubble).sendToTarget();
                  }

              }
              ReportFacade.report("ASCD01");
          }
          break;
        // fold the main menu
        case 4:
          if (owner.enterStatus(GamePlayerHover.HoverState.FOLDING)) {
              owner.mainMenu.collapse();
              sendEmptyMessage(22);
          }
          break;
        // root view attached: place and show the hover button
        case 10:
          if (owner.enterStatus(GamePlayerHover.HoverState.SHOWN)) {
            // Reports the button's current translation as its position before it becomes visible.
            owner.onMove((int)ViewTransforms.getTranslationX(owner.hoverButton), (int)ViewTransforms.getTranslationY(owner.hoverButton));
            owner.hoverButton.setVisibility(View.VISIBLE);
            owner.setMaskVisible(false);
            if (owner.pendingMessage == null) {
              sendEmptyMessageDelayed(2, 1000L);
            }
            else {
              obtainMessage(21, owner.pendingMessage).sendToTarget();
              // Cleared so the same pending message is not shown a second time.
              owner.pendingMessage = null;
            }
          }
          break;
        // hidden: show again when a message is waiting
        case 11:
          if (owner.enterStatus(GamePlayerHover.HoverState.HIDDEN)
          && owner.pendingMessage != null) {
              sendEmptyMessage(1);
          }
          break;
        // Marks the menu expanded whatever enterStatus returns, then tells playerActions if one is
        // set.
        case 12:
          owner.enterStatus(GamePlayerHover.HoverState.EXPANDED);
          if (owner.playerActions != null) {
            owner.playerActions.onMenuShow();
          }
          break;
        // show a bubble; it hides after 3 seconds unless arg1 is 1
        case 21:
          if (msg.obj instanceof FloatMenuManager.OperationBubble) {
            FloatMenuManager.OperationBubble bubble = (FloatMenuManager.OperationBubble) msg.obj;
            // Cancels a pending button hide and any earlier bubble timeout, so the new bubble gets
            // its full three seconds.
            removeMessages(2);
            removeMessages(22);
            // Dragging stays blocked until the bubble is dismissed or a menu item is clicked.
            owner.hoverButton.setMoveBlocked(true);
            owner.displayBubble(bubble);
            // Example: message 10 sends arg1 0, so message 22 is queued at 3000 ms; message 3
            // sends arg1 1, so nothing is queued.
            if (msg.arg1 != 1) {
              sendEmptyMessageDelayed(22, 3000L);
            }
          }
          break;
        case 22:
          if (owner.bubble != null) {
            owner.bubble.hide();
          }
          break;
        default:
          break;
      }
      owner.checkPendingMsg(msg.what);
      super.handleMessage(msg);
    }
}

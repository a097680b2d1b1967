/*
 * Handles a click on one main-menu item by reporting the click, unchecking the item, unblocking
 * button movement, clearing the shown bubble and hiding the current bubble.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

import com.tencent.mtt.game.base.api2.ReportFacade;

class MenuItemClickListener2 implements View.OnClickListener {
    final GamePlayerHover owner;
    final String text;
    final int mode;
    final String extra;

    MenuItemClickListener2(GamePlayerHover hover, int mode, String extra, String text) {
      owner = hover;
        this.mode = mode;
        this.extra = extra;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
      // Mode 0 also posts a gift display before the shared steps run.
      if (mode == 0) {
          owner.handler.post(new ShowGiftRunnable(this));
      }
      ReportFacade.report("ASCD18");

      owner.mainMenu.setItemChecked(text, false);
        owner.hoverButton.setMoveBlocked(false);
        owner.messageQueue.setShownBubble(null);
        // Dropping any queued message 22 first leaves exactly one pending hide, the immediate one.
        owner.handler.removeMessages(22);
        owner.handler.sendEmptyMessage(22);
        // The fold is sent only when the menu is fully expanded.
        if (owner.state == GamePlayerHover.HoverState.EXPANDED)
        {
            owner.handler.sendEmptyMessage(4);
        }
    }
  }

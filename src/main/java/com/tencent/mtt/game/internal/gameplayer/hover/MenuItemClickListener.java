/*
 * Handles a tap on a hover menu item. Action 0 posts a runnable that opens the item id as a URL,
 * and action 1 asks playerActions for the topic circle. Every tap then reports, hides the button's
 * dot, replaces any queued message 22 with a fresh one and, when the hover is expanded, sends
 * message 4.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

import com.tencent.mtt.game.base.api2.ReportFacade;

class MenuItemClickListener implements View.OnClickListener {
    final GamePlayerHover menu;
    final int action;
    final String itemId;

    MenuItemClickListener(GamePlayerHover menu, int action, String itemId) {
        this.menu = menu;
        this.action = action;
        this.itemId = itemId;
    }

    public void onClick(View view) {
        if (this.action == 0) {
            this.menu.handler.post(new MenuItemClickRunnable(this));
        } else if (this.action == 1 && this.menu.playerActions != null) {
            this.menu.playerActions.onTopicCircleRequest();
        }

        ReportFacade.report("ASCD17");
        this.menu.hoverButton.setDotVisible(false);
        this.menu.handler.removeMessages(22);
        this.menu.handler.sendEmptyMessage(22);
        if (this.menu.state == GamePlayerHover.HoverState.EXPANDED) {
            this.menu.handler.sendEmptyMessage(4);
        }

    }
}

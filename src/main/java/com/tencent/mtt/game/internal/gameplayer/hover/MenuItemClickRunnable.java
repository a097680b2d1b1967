/*
 * Opens the clicked item's id as a URL through the hover's playerActions, which must be non-null
 * when this runs.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

class MenuItemClickRunnable implements Runnable {
   final MenuItemClickListener listener;

   MenuItemClickRunnable(MenuItemClickListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.menu.playerActions.openUrl(this.listener.itemId);
   }
}

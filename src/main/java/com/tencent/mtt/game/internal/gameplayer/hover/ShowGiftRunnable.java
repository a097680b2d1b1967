/*
 * When run, opens the extra value of a MenuItemClickListener2 as a URL through its owner's
 * playerActions.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

class ShowGiftRunnable implements Runnable {
   final MenuItemClickListener2 listener;

   ShowGiftRunnable(MenuItemClickListener2 listener) {
      this.listener = listener;
   }

   /**
    * Assumes owner.playerActions is non-null when this runs.
    */
   public void run() {
      this.listener.owner.playerActions.openUrl(this.listener.extra);
   }
}

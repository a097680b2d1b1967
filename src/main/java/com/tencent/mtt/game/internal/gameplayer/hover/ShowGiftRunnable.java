package com.tencent.mtt.game.internal.gameplayer.hover;

class ShowGiftRunnable implements Runnable {
   final GiftItemClickListener listener;

   ShowGiftRunnable(GiftItemClickListener listener) {
      this.listener = listener;
   }

   /**
    * Assumes menu.playerActions is non-null when this runs.
    */
   public void run() {
      this.listener.menu.playerActions.onMenuItemClick(this.listener.itemId);
   }
}

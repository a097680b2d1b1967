/*
 * Saves the floating button's screen side and scaled vertical offset through GameSettingManager
 * when run, so FloatMenuManager can post the save to PrimaryThread.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import com.tencent.mtt.game.internal.gameplayer.settings.GameSettingManager;

class BubblePositionRunnable implements Runnable {
   final int side;
   final int yOffset;
   final FloatMenuManager manager;

   BubblePositionRunnable(FloatMenuManager manager, int side, int yOffset) {
      this.manager = manager;
      this.side = side;
      this.yOffset = yOffset;
   }

   public void run() {
      GameSettingManager.getInstance().saveHoverPosition(this.side, this.yOffset);
   }
}

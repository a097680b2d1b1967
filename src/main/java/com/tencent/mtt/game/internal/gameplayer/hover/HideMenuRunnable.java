/*
 * Posted by the handler while the menu expands; it sets the hover button to GONE so it is removed
 * from layout.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

class HideMenuRunnable implements Runnable {
    final MenuMessageHandler owner;

    HideMenuRunnable(MenuMessageHandler handler) {
      owner = handler;
    }

    @Override
    public void run() {
      owner.owner.hoverButton.setVisibility(View.GONE);
    }
  }

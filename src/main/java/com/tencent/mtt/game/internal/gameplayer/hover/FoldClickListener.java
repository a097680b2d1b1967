/*
 * Click listener that folds the main menu by sending message 4 to the hover's handler on each
 * click.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

class FoldClickListener implements View.OnClickListener {
    final GamePlayerHover owner;

    FoldClickListener(GamePlayerHover hover) {
      owner = hover;
    }

    @Override
    public void onClick(View view) {
        owner.handler.sendEmptyMessage(4);
    }
  }

/*
 * When the counter reports that folding is complete, empties the menu, hides it and posts message
 * 12, which sets the status to NONE.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

class MenuHideListener implements MenuButtonsView.ButtonCounter.CompletionCallback {
    final MenuButtonsView menu;

    MenuHideListener(MenuButtonsView menu) {
        this.menu = menu;
    }

    @Override
    public void onComplete() {
        // Views are removed and hidden before 12 is posted, so NONE is reached only after the menu
        // has gone.
        menu.removeAllViews();
        menu.setVisibility(View.GONE);
        menu.handler.sendEmptyMessage(12);
    }
}

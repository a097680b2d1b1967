/*
 * When the menu's button counter reports completion, posts message 11, which moves the menu to
 * EXPANDED.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

class MenuExpandListener implements MenuButtonsView.ButtonCounter.CompletionCallback {
    final MenuButtonsView menu;

    MenuExpandListener(MenuButtonsView menu) {
        this.menu = menu;
    }

    @Override
    public void onComplete() {
        menu.handler.sendEmptyMessage(11);
    }
}

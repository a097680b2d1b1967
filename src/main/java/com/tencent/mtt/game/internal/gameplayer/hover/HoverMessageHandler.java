/*
 * Steps a MenuButtonsView through expand and fold on the looper it is given. Messages 1 and 2 set
 * the transitional status and start the layout or the collapse. Messages 11 and 12, posted by
 * MenuExpandListener and MenuHideListener, set the final status.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HoverMessageHandler extends Handler {
    final MenuButtonsView menu;

    HoverMessageHandler(MenuButtonsView menu, Looper loop) {
        super(loop);
        this.menu = menu;
    }

    /**
     * 菜单状态变更路径
     * NONE->EXPANDING->EXPANDED->FOLDING->NONE
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                menu.setStatus(GamePlayerHover.HoverState.EXPANDING);
                menu.layoutItems();
                break;
            case 11:
                menu.setStatus(GamePlayerHover.HoverState.EXPANDED);
                break;
            case 2:
                menu.setStatus(GamePlayerHover.HoverState.FOLDING);
                menu.animateCollapse();
                break;
            case 12:
                menu.setStatus(GamePlayerHover.HoverState.NONE);
                break;
            default:
                break;
        }
        // The base Handler.handleMessage does nothing, so this call only keeps the default chain.
        super.handleMessage(msg);
    }
}

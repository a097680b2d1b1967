/*
 * Runs the hover button's state changes in order on the looper it is given. Codes 1 and 2 start
 * hiding or showing, 3 resets to the default spot, and 4 performs a click. Codes 11 and 12, posted
 * when animations end, settle on HIDDEN or SHOWN.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HoverButtonHandler extends Handler {
    final HoverButton hoverButton;

    HoverButtonHandler(HoverButton hoverButton, Looper looper) {
        super(looper);
        this.hoverButton = hoverButton;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 11: {
                hoverButton.enterStatus(GamePlayerHover.HoverState.HIDDEN);
                break;
            }
            // Reached after a show or snap animation and after a reset. A pending click is posted
            // as message 4 rather than run here, so it follows this transition and its listener
            // call. The flag is cleared so the click fires once.
            case 12: {
                hoverButton.enterStatus(GamePlayerHover.HoverState.SHOWN);
                // 如果有单击，等待到动画结束，再执行单击
                if (hoverButton.pendingClick) {
                    hoverButton.handler.sendEmptyMessage(4);
                    hoverButton.pendingClick = false;
                }
                break;
            }
            case 1: {
                hoverButton.enterStatus(GamePlayerHover.HoverState.HIDING);
                hoverButton.hideToEdge();
                break;
            }
            case 2: {
                hoverButton.enterStatus(GamePlayerHover.HoverState.SHOWING);
                hoverButton.showFromEdge();
                break;
            }
            case 3: {
                // Passing through NONE means the 12 sent below always changes state and notifies
                // the listener, even when the button was already SHOWN.
                hoverButton.enterStatus(GamePlayerHover.HoverState.NONE);
                hoverButton.placeAtDefault();

                // 放到默认位置后进入显示状态
                hoverButton.handler.sendEmptyMessage(12);
                break;
            }
            case 4: {
                hoverButton.dispatchClick(hoverButton);
                break;
            }

            default:
                break;
        }

        super.handleMessage(msg);
    }
}

/*
 * Runnable that asks the player's share helper to create a shortcut named after the game. It
 * passes the JSON built by the proxy as a string, plus the icon, and hands the engine callback
 * over unwrapped rather than through JsonCallback.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import org.json.JSONObject;

class SendToDesktopTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final Bitmap icon;
    final ValueCallback callback;

    SendToDesktopTask(GameEngineProxy proxy, JSONObject params, Bitmap icon, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.icon = icon;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getShareHelper().createShortCut(this.proxy.player.gameInfo.gameName, this.params.toString(), this.icon, this.callback);
    }
}

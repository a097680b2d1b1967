/*
 * Stand-in for the game engine plug-ins (egret, LayaBox, cocos, ...) that the player would download and load by this
 * class name from the plug-in's jar: an engine is a host that is not rebuilt here. This one runs the game's page in
 * the player's WebView (the X5 stand-in), as the player's own web engine does.
 */
package com.tencent.qb.plugin.gameengine;

import android.content.Context;

import com.tencent.mtt.game.internal.webengine.GameEngineAdapter;

public class GameEngine extends GameEngineAdapter {
    public GameEngine(Context context) {
        super(context);
        tryLoadEngine();
    }
}

/*
 * Loader that needs no preparation: prepare always reports success, and createEngine loads the
 * engine from the jar name and so directory that gameInfo already holds.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;

import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.smtt.gameengine.IGameEngine;

/**
 * 加载内置engine
 * 直接调用loadEngine
 */
public class BuiltinEngineLoader extends GameEngineLoader {

    public BuiltinEngineLoader(Context context, GameEngine gameInfo, EngineLoadListener listener) {
        super(context, gameInfo, listener);
    }

    @Override
    protected boolean prepare() {
        return true;
    }

    @Override
    protected IGameEngine createEngine() {

        return loadEngine(gameInfo.getJarName(), gameInfo.getSoDir());
    }
}

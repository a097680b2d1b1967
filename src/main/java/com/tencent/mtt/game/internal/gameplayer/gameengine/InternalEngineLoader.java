/*
 * Loader backed by a GameEngineAdapter. prepare creates the adapter on first use, keeps it for
 * later calls, and returns whether the adapter managed to load an engine. createEngine then hands
 * back that same adapter as the engine.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;

import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.mtt.game.internal.webengine.GameEngineAdapter;
import com.tencent.smtt.gameengine.IGameEngine;

public class InternalEngineLoader extends GameEngineLoader {
    private GameEngineAdapter adapter;

    public InternalEngineLoader(Context context, GameEngine gameInfo, EngineLoadListener listener) {
        super(context, gameInfo, listener);
    }

    @Override
    protected boolean prepare() {

        if (null == adapter)
            adapter = new GameEngineAdapter(context);
        return adapter.tryLoadEngine();
    }

    @Override
    protected IGameEngine createEngine() {
        // Null if prepare was never called, because only prepare creates the adapter.
        return adapter;
    }
}

/*
 * Lazily created singleton that the private interface layer asks for game WebView proxies. Each
 * call to getGamePlayerWebViewProxy builds a fresh GamePlayerWebViewProxyImpl, so the singleton
 * itself holds no per-game state.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;

import com.tencent.mtt.game.export.IGamePlayerPrivateResolver;
import com.tencent.mtt.game.export.IGamePlayerWebViewClient;
import com.tencent.mtt.game.export.IGamePlayerWebViewProxy;

/**
 * 给私有接口层实现一个创建IGamePlayerWebViewProxy的东西
 */
public class GamePlayerResolver implements IGamePlayerPrivateResolver {
    private static GamePlayerResolver instance;

    private GamePlayerResolver() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GamePlayerResolver getInstance() {
        if (instance == null) {
            instance = new GamePlayerResolver();
        }
        return instance;
    }

    @Override
    public IGamePlayerWebViewProxy getGamePlayerWebViewProxy(Context context,
                                                             IGamePlayerWebViewClient client) {
        return new GamePlayerWebViewProxyImpl(context, client);
    }
}

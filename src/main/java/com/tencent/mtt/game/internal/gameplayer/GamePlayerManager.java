/*
 * Process-wide singleton behind IGamePlayerManager. Its factory methods create a GamePlayer, a
 * GamePlayerService and X5GamePlayerView instances. Two setters store a private resolver and a
 * service object that the matching getters return later, or null before they are set. getVersion
 * reports 64, the same value GameEngineProxy gives for the "version" key.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.content.Context;

import com.tencent.mtt.game.export.GamePlayerView;
import com.tencent.mtt.game.export.GameRuntimeEnv;
import com.tencent.mtt.game.export.IGamePlayer;
import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.export.IGamePlayerManager;
import com.tencent.mtt.game.export.IGamePlayerPrivateResolver;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.internal.player.GamePlayerService;
import com.tencent.mtt.game.internal.gameplayer.loading.X5GamePlayerView;

public class GamePlayerManager implements IGamePlayerManager {
    private static GamePlayerManager sInstance;
    private IGamePlayerPrivateResolver mResolver;
    private IGamePlayerService mService;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized GamePlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new GamePlayerManager();
        }
        return sInstance;
    }

    @Override
    public IGamePlayer createGamePlayer(Context context) {
        // Each call builds a new player with null as its second argument; the manager does not
        // keep or track the result.
        return new GamePlayer(context, null);
    }

    @Override
    public IGamePlayerDefaultService createGamePlayerDefaultService(Context context,IGamePlayerDefaultServiceClient client){
        return new GamePlayerService(context,client);
    }

    @Override
    public int getVersion() {
        return 64;
    }

    @Override
    public void setGamePlayerPrivateResolver(IGamePlayerPrivateResolver resolver) {
        // Each call replaces the previous resolver; there is no check for null.
        mResolver = resolver;
    }

    public IGamePlayerPrivateResolver getGamePlayerPrivateResolver(){
        return mResolver;
    }

    @Override
    public void setGamePlayerService(IGamePlayerService service) {
        mService = service;
    }

    public IGamePlayerService getGamePlayerService(){
        return mService;
    }
    
    @Override
    public GamePlayerView createGamePlayerView(Context context) {
        return new X5GamePlayerView(context);
    }
    
	@Override
    public GamePlayerView createGamePlayerView(Context context, GameRuntimeEnv runtimeEnv) {
		return new X5GamePlayerView(context, runtimeEnv);
	}
}

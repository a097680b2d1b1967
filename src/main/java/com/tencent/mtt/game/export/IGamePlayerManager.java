/*
 * Factory entry point. Callers register a service and a private resolver, then create player views
 * with or without a GameRuntimeEnv. They can also create an IGamePlayer, or a default service
 * bound to a host-side client.
 */
package com.tencent.mtt.game.export;

import android.content.Context;

import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;

public interface IGamePlayerManager {

	void setGamePlayerService(IGamePlayerService microService);

	/**
	 * 获取当前mtt的版本号
	 */
	int getVersion();

	void setGamePlayerPrivateResolver(IGamePlayerPrivateResolver gamePlayerPrivateResolver);

	/**
	 * 创建一个游戏容器view，并返回给调用者
	 */
	GamePlayerView createGamePlayerView(Context context);

	GamePlayerView createGamePlayerView(Context context, GameRuntimeEnv runtimeEnv);

	/**
	 * 创建游戏运行容器
	 */
	public IGamePlayer createGamePlayer(Context context);
	
	public IGamePlayerDefaultService createGamePlayerDefaultService(Context context, IGamePlayerDefaultServiceClient client);
}

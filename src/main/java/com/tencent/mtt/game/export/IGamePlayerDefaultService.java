/*
 * Extends the player service with launch notification, shortcut and user-center checks, the
 * running game's start info, auth info per app id, and its host-side client.
 */
package com.tencent.mtt.game.export;

import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

public interface IGamePlayerDefaultService extends IGamePlayerService {
	public void onGameStart(GameStartInfo startInfo);

	/**
	 * 查询当前游戏是否有创建快捷方式
	 */
	boolean isGameShortcutExist(String gameId);

	public boolean canCreateShortcut();

	public boolean canVisitUserCenter();

	GameStartInfo getRunningGameInfo();

	GameUserInfo getGameAuthInfo(String appId);
	
	IGamePlayerDefaultServiceClient getClientInHost();
}

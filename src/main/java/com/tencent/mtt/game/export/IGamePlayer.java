/*
 * Contract for a game runner. Callers attach a service, a client and a client extension through
 * paired setters and getters, then drive a game with run, pause, resume and exit. Launch
 * parameters and running-game details pass as JSON objects, and invokeMiscMethod takes a name and
 * a Bundle.
 */
package com.tencent.mtt.game.export;

import android.os.Bundle;

import com.tencent.mtt.game.export.utils.info.GameInfo;

import org.json.JSONObject;

public interface IGamePlayer {

	void setGamePlayerService(IGamePlayerService service);

	IGamePlayerService getGamePlayerService();

	void setGamePlayerClient(IGamePlayerClient client);

	IGamePlayerClient getGamePlayerClient();

	void setGamePlayerClientExtension(IGamePlayerClientExtension clientExtension);

	IGamePlayerClientExtension getGamePlayerClientExtension();

	void useLocalEngine(String gameId, String enginePath);

	void reset();

	void run(JSONObject gameLaunchParams);

	void pause();

	void resume();

	JSONObject getRunningGame();

	void openGameTopicCircle();

	void exit();

	void onHoverMenuStateChanged(boolean isShown);

	void doShare();

	public GameInfo getGameInfo();

	public Object invokeMiscMethod(String name, Bundle extraData);
}

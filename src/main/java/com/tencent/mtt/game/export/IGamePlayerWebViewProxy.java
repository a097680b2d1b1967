/*
 * Exposes a game web view through one interface: callers get its View, load a game from JSON or a
 * plain URL, set game info, forward lifecycle calls and load the web engine.
 */
package com.tencent.mtt.game.export;

import android.view.View;

import com.tencent.mtt.game.export.utils.info.GameInfo;

import org.json.JSONObject;

public interface IGamePlayerWebViewProxy {
    /**
     * 获取view
     * @return
     */
    View getView();

    /**
     * 加载Game
     */
    void loadGame(JSONObject gameInfoJO);

    /**
     * 加载Url
     * @param url
     */
    void loadUrl(String url);

    void reload();

    void setGameInfo(GameInfo gameInfo);

    void onResume();

    void onPause();

    void onStop();

    boolean loadWebEngine();
}

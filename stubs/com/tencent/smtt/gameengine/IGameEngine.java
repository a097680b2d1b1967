package com.tencent.smtt.gameengine;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

/**
 * Stand-in for the X5 game engine's interface (outside code, not served): what the game player
 * asks of an engine, whether the built-in web engine adapter or an engine loaded from a plug-in.
 */
public interface IGameEngine {

    void game_engine_set_runtime_proxy(IGameEngineRuntimeProxy proxy);

    void game_engine_init(String params);

    View game_engine_get_view();

    Object game_engine_get_value(String key);

    Object game_engine_invoke_method(String function, Bundle args);

    void game_engine_send_msg(JSONObject message);

    void game_engine_onPause();

    void game_engine_onResume();

    void game_engine_onStop();
}

/*
 * Declares the calls a game engine runtime makes into its host app: sharing, payment, desktop
 * shortcuts, login and user info, friends lists and topic circles, plus generic invoke, key-based
 * get and set, messaging and stopping the engine. Most operations take a JSON argument and report
 * their result through a ValueCallback.
 */
package com.tencent.smtt.gameengine;

import android.os.Bundle;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public interface  IGameEngineRuntimeProxy {
    /**
     * Message names for game reload, app background and foreground, and hover menu show or hide
     * events.
     */
    String MSG_ON_RELOAD_GAME = "reload_game";
    String MSG_ON_APP_ENTER_BACKGROUND = "app_enter_background";
    String MSG_ON_APP_ENTER_FOREGROUND = "app_enter_foreground";
    String MSG_ON_HOVER_MENU_SHOW = "hover_menu_show";
    String MSG_ON_HOVER_MENU_HIDE = "hover_menu_hide";

    void x5GamePlayer_share(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_pay(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_send_to_desktop(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_getAvailableLoginType(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_login(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_logout(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_getUserInfo(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_refresh_token(JSONObject jsonObject, ValueCallback valueCallback);

    /**
     * Synchronous call by method name with Bundle arguments, returning an untyped result.
     */
    Object x5GamePlayer_invoke_Method(String name, Bundle bundle);

    void x5GamePlayer_send_msg(JSONObject jsonObject);

    void x5GamePlayer_get_game_friends(JSONObject jsonObject, ValueCallback valueCallback);

    void x5GamePlayer_open_topicCircle(JSONObject jsonObject, ValueCallback valueCallback);

    Object x5GamePlayer_get_value(String type);

    void x5GamePlayer_stop_game_engine();

    boolean x5GamePlayer_set_value(String type, Object obj);
}

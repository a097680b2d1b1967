/*
 * Adapts the game-engine interface to a web view proxy supplied by the game player's private
 * resolver. The constructor builds a GamePlayerWebViewClient and obtains the proxy. View,
 * lifecycle and reload calls go straight to the proxy, while method invocations and messages
 * become javascript: URLs that run later through GamePlayerExecutor. The runtime proxy arrives
 * afterwards through game_engine_set_runtime_proxy and is handed to the client, so it must be set
 * before the page calls back.
 */
package com.tencent.mtt.game.internal.webengine;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tencent.mtt.game.export.IGamePlayerPrivateResolver;
import com.tencent.mtt.game.export.IGamePlayerWebViewProxy;
import com.tencent.mtt.game.internal.gameplayer.GamePlayerManager;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerExecutor;
import com.tencent.smtt.gameengine.IGameEngine;
import com.tencent.smtt.gameengine.IGameEngineRuntimeProxy;

import org.json.JSONObject;

public class GameEngineAdapter implements IGameEngine {
    private IGameEngineRuntimeProxy mRuntimeProxy;
    private GamePlayerWebViewClient mWebViewClient;
    /**
     * Package-visible so the script tasks can reach it; it stays null when no resolver is
     * registered.
     */
    IGamePlayerWebViewProxy mWebViewProxy;

    public GameEngineAdapter(Context context) {
        // mRuntimeProxy is still null here, and the client only gets a usable proxy once
        // game_engine_set_runtime_proxy runs.
        mWebViewClient = new GamePlayerWebViewClient(mRuntimeProxy);

        IGamePlayerPrivateResolver resolver = GamePlayerManager.getInstance().getGamePlayerPrivateResolver();
        if (resolver != null) {
            mWebViewProxy = resolver.getGamePlayerWebViewProxy(context, mWebViewClient);
        }
    }

    public boolean tryLoadEngine() {
        // Returns false when no proxy was obtained, without touching the web engine.
        return mWebViewProxy != null && mWebViewProxy.loadWebEngine();
    }

    @Override
    public Object game_engine_get_value(String key) {
        return null;
    }

    @Override
    public View game_engine_get_view() {
        Log.d("H5GameEngine", "game_engine_get_view " + mWebViewProxy.getView());
        return mWebViewProxy.getView();
    }

    @Override
    public void game_engine_init(String params) {
        Log.d("H5GameEngine", "game_engine_init " + params);

        try {
            JSONObject initParams = new JSONObject(params);
            mWebViewProxy.loadGame(initParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object game_engine_invoke_method(String function, Bundle args) {
        JSONObject jsonObj = new JSONObject();
        try {
            // Each bundle entry becomes a JSON member; a failing put stops the loop and later keys
            // are left out.
            for (String key : args.keySet()) {
                jsonObj.put(key, args.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For function "function(o){f(o.n)}" and a bundle with n=3 this yields
        // javascript:(function(o){f(o.n)}).call(this, {"n":3}); the script's return value never
        // comes back, so null is returned.
        String js = "javascript:(" + function + ").call(this, " + jsonObj.toString() + ")";
        GamePlayerExecutor.execute(new EngineScriptLoadTask(this, js));

        return null;
    }

    @Override
    public void game_engine_onPause() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", "app_enter_background");
            game_engine_send_msg(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The background message is sent before the view is paused; onResume does the reverse,
        // resuming before it announces the foreground.
        mWebViewProxy.onPause();
    }

    @Override
    public void game_engine_onResume() {
        mWebViewProxy.onResume();

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", "app_enter_foreground");
            game_engine_send_msg(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void game_engine_onStop() {
        mWebViewProxy.onStop();
    }

    @Override
    public void game_engine_send_msg(JSONObject jsonObj) {
        Log.d("H5GameEngine", "game_engine_send_msg " + jsonObj.toString());


        // optString gives an empty string for a missing type, so this comparison cannot fail on
        // null.
        if (jsonObj.optString("type").equals("reload_game")) {
            mWebViewProxy.reload();
        } else {
            // The page handler is called only if window.browser.execWebFn.postX5GamePlayerMessage
            // exists and is a function, and any script error is swallowed by the try/catch.
            String js = "javascript: try {if(typeof(window.browser.execWebFn)!='undefined' && typeof(eval(window.browser.execWebFn.postX5GamePlayerMessage)) == 'function') {window.browser.execWebFn.postX5GamePlayerMessage(" + jsonObj.toString() + ");}}catch(e){}";
            GamePlayerExecutor.execute(new MessageScriptLoadTask(this, js));
        }
    }

    @Override
    public void game_engine_set_runtime_proxy(IGameEngineRuntimeProxy proxy) {
        mRuntimeProxy = proxy;

        mWebViewClient.setRuntimeProxy(mRuntimeProxy);
    }
}

package com.tencent.h5game.sdk.priv.jsapi;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;
import com.tencent.mtt.game.export.IGamePlayerWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "gameplayer" JavaScript API of a game page: each action is handed to the game player's
 * web view client, and its answer goes back to the page under the call's callback id. Action
 * names follow the game engine's runtime calls (x5GamePlayer_login is "login", and so on).
 */
public class JsGame implements MockX5JsBridge.IJsImpl {

    private final BaseWebView webView;
    private final IGamePlayerWebViewClient client;

    public JsGame(BaseWebView webView, IGamePlayerWebViewClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public void destroy() {
    }

    /** Starts the action; its answer comes back through the callback. Unknown actions give "". */
    @Override
    public String exec(String action, String callbackId, JSONObject args) {
        // A missing client or action answers "" at once, just like an unknown action.
        if (client == null || action == null) {
            return "";
        }
        // A missing args becomes an empty object, so the client handlers never get null params.
        JSONObject params = args == null ? new JSONObject() : args;
        // Each call gets its own callback, tied to that call's callbackId.
        ValueCallback callback = new JsCallback(callbackId);
        if ("login".equals(action)) {
            client.doLogin(params, callback);
        } else if ("logout".equals(action)) {
            client.doLogout(params, callback);
        } else if ("getUserInfo".equals(action)) {
            client.doGetUserInfo(params, callback);
        } else if ("getAvailableLoginType".equals(action)) {
            client.doGetAvailableLoginType(params, callback);
        } else if ("refresh_token".equals(action)) {
            client.doRefreshToken(params, callback);
        } else if ("pay".equals(action)) {
            client.doPay(params, callback);
        } else if ("share".equals(action)) {
            client.doShare(params, callback);
        } else if ("send_to_desktop".equals(action)) {
            client.doCreateShortCut(params, callback);
        } else if ("get_game_friends".equals(action)) {
            client.doGetFriendIds(params, callback);
        } else if ("open_topicCircle".equals(action)) {
            client.doOpenTopicCircle(params, callback);
        } else if ("showMoreGame".equals(action)) {
            client.doShowMoreGame(params, callback);
        } else if ("showAd".equals(action)) {
            client.doShowAd(params, callback);
        } else if ("send_msg".equals(action)) {
            // send_msg and exit get no callback, so the page never gets an answer for them.
            client.doSendMsg(params);
        } else if ("exit".equals(action)) {
            client.doExit();
        } else {
            return "";
        }
        // null means the action was dispatched and its answer will come through the callback. ""
        // means the action was not handled.
        return null;
    }

    /** Hands an answer back to the page: a JSON object as it is, anything else as {"result": value}. */
    private class JsCallback implements ValueCallback<Object> {
        private final String callbackId;

        JsCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onReceiveValue(Object value) {
            JSONObject result;
            if (value instanceof JSONObject) {
                result = (JSONObject) value;
            } else {
                result = new JSONObject();
                try {
                    // A null value removes the key, so a null answer reaches the page as {}.
                    result.put("result", value);
                } catch (JSONException ex) {
                    // put only fails for non-finite numbers; the answer goes back empty
                }
            }
            // keep is false, so each callback id is answered once.
            webView.callbackToJs(callbackId, result, true, false);
        }
    }
}

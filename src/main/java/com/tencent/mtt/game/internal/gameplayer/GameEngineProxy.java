/*
 * Connects the game engine runtime to its hosting GamePlayer. It answers the engine's value
 * queries with paths and flags, and it turns engine messages into loading, game-view, error and ad
 * calls on the player. Login, logout, friends, token, pay, share, shortcut, user-info and
 * topic-circle requests are wrapped in Runnable tasks and passed to GamePlayerExecutor. Most tasks
 * call a helper on player and wrap the engine's ValueCallback in JsonCallback. Directory roots are
 * computed once in the constructor, while per-game paths append gameKey at query time, so they
 * reflect whatever setGameKey and setJarSoPath last stored.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.AppInfo;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerExecutor;
import com.tencent.smtt.gameengine.IGameEngineRuntimeProxy;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEngineProxy implements IGameEngineRuntimeProxy {
    static String TAG = "GameEngineProxy";

    /**
     * Adapts a helper result to the engine: it casts the value to Jsonifyable, logs the composed
     * JSON under methodName, and passes a JSONObject to the wrapped callback.
     */
    static class JsonCallback implements ValueCallback {

        private ValueCallback delegate;

        private String methodName;

        JsonCallback(ValueCallback callback, String methodName) {
            this.delegate = callback;
            this.methodName = methodName;
        }

        /**
         * composeJSON is called twice, once for the log and once for delivery. A null result or a
         * failing delegate throws inside the try and is only printed, so the engine gets no reply
         * in that case.
         */
        public void handleResult(IGamePlayerService.Jsonifyable result) {
            try {
                LogFacade.logEvent(TAG, methodName + " callback: jsonStr: " + result.composeJSON().toString());
                delegate.onReceiveValue(result.composeJSON());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceiveValue(Object o) {
            // This cast runs outside the try, so a value that is not Jsonifyable throws
            // ClassCastException to whoever delivered it.
            handleResult((IGamePlayerService.Jsonifyable) o);
        }
    }

    GamePlayer player;

    private Context context;
    private String tokenDir = "";
    private String cacheDir = "";
    private String sdcardCacheDir = "";
    private String dexDir = "";

    private AppInfo runtimeEnv;

    private String gameKey;

    private String soPath;
    private String jarPath;

    private int progress;

    public GameEngineProxy(GamePlayer player, Context context, String gameKey) {
        this.player = player;
        this.context = context;
        // runtimeEnv is set before initDirs, which reads it to build every directory root.
        this.runtimeEnv = GameFacade.getInstance().getAppInfo(this.context);
        setGameKey(gameKey);
        initDirs(context);
    }

    private void initDirs(Context context) {
        // With a null context all four roots stay "". A TokenDir query for gameKey "g" then
        // returns the relative path "g/".
        if (context == null)
            return;

        // The files directory string is joined with no separator added, and each root ends in "/"
        // so that gameKey can be appended directly.
        tokenDir = runtimeEnv.getFilesDir() + "game_token/";
        cacheDir = runtimeEnv.getFilesDir() + "game_cache/";
        sdcardCacheDir = runtimeEnv.getExternalFilesDir() + "game_cache/";
        dexDir = runtimeEnv.getFilesDir() + "game_dex/";
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setJarSoPath(String jarPath, String soPath) {
        LogFacade.logEvent(TAG, "setJarSoPath jar:" + jarPath);
        LogFacade.logEvent(TAG, "setJarSoPath so:" + soPath);
        this.jarPath = jarPath;
        this.soPath = soPath;
    }

    @Override
    public Object x5GamePlayer_get_value(String key) {
        Log.d(TAG, "x5_get_value key=" + key);
        // Keys are matched without regard to case, except "jarPath" and "AdSupport", which must
        // match exactly. The version 64 is the same number GamePlayerManager.getVersion returns.
        if (key.equalsIgnoreCase("version")) {
            return 64;
        } else if (key.equalsIgnoreCase("SoPath") || key.equalsIgnoreCase("LibDir")) {
            return soPath;
        } else if (key.equalsIgnoreCase("TokenDir")) {
            // For example, tokenDir "/f/game_token/" with gameKey "abc" returns
            // "/f/game_token/abc/"; the directory itself is not created here.
            return tokenDir + gameKey + File.separator;
        } else if (key.equalsIgnoreCase("CacheDirInSdcard")) {
            // mkdirs creates the sdcard cache root together with a ".nomedia" entry, which tells
            // media scanners to skip the folder. The per-game subfolder is only returned, not
            // created.
            File dirFile = new File(this.sdcardCacheDir + ".nomedia");
            if (!dirFile.exists()) {
                Log.d(TAG, "x5_get_value mkdirs for .nomedia");
                dirFile.mkdirs();
            }
            return this.sdcardCacheDir + gameKey + File.separator;
        } else if (key.equalsIgnoreCase("CacheDir")) {
            return cacheDir + gameKey + File.separator;
        } else if (key.equals("jarPath")) {
            return jarPath;
        } else if (key.equalsIgnoreCase("DexDir")) {
            // mkdir does not create missing parents, and a false return is ignored, so the path is
            // returned whether or not the directory exists.
            File dirFile = new File(this.dexDir);
            if (!dirFile.exists()) {
                try {
                    Log.d(TAG, "x5_get_value mkdir dir=" + this.dexDir);
                    dirFile.mkdir();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return this.dexDir;
        } else if (key.equals("AdSupport")) {
            return GameFacade.getInstance().getAccount().isAdSupported();
        }

        // Any unrecognised key returns null.
        return null;
    }

    /**
     * A null options object gets result -1 at once. Otherwise result 0 is reported right after the
     * ad task is posted, before that task has run.
     */
    public void setGameType(JSONObject options, ValueCallback callback) {
        if (options == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", -1);
                result.put("msg", "Options is null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onReceiveValue(result);
            return;
        }
        // A missing or non-numeric "type" defaults to 0.
        int type = options.optInt("type", 0);
        GamePlayerExecutor.execute(new SetGameTypeTask(this, type));
        JSONObject result = new JSONObject();
        try {
            result.put("result", 0);
            result.put("msg", "OK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(result);
    }

    @Override
    public boolean x5GamePlayer_set_value(String key, Object value) {
        // The engine cannot set any values; every key is refused.
        return false;
    }

    @Override
    public void x5GamePlayer_stop_game_engine() {
        Log.d(TAG, "x5_stop_game_engine");
        player.exit();
    }

    @Override
    public void x5GamePlayer_logout(JSONObject params, ValueCallback callback) {
        // Like the other request methods, this only logs and posts a task; the engine callback is
        // invoked later from that task's helper call.
        Log.d(TAG, "x5GamePlayer_logout:" + params.toString());
        GamePlayerExecutor.execute(new LogoutTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_get_game_friends(JSONObject params, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_get_game_friends :" + params.toString());
        GamePlayerExecutor.execute(new GetGameFriendsTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_refresh_token(JSONObject params, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_refresh_token :" + params.toString());
        GamePlayerExecutor.execute(new RefreshTokenTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_pay(JSONObject params, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_pay :" + params.toString() + " Timestamp: " + System.currentTimeMillis());
        // gameName and url are written into the engine's own params object, so the engine sees
        // them added too; a JSON error is printed and the task still runs.
        try {
            params.put("gameName", this.player.getGameInfo().gameName);
            params.put("url", this.player.getGameInfo().runUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GamePlayerExecutor.execute(new PayTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_login(JSONObject params, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_login:" + params.toString());
        try {
            // Login receives the game name, icon URL and run URL from the player's game info,
            // added in place to the caller's params.
            params.put("gameName", this.player.getGameInfo().gameName);
            params.put("gameIconUrl", this.player.getGameInfo().gameIconUrl);
            params.put("game_run_url", this.player.getGameInfo().runUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GamePlayerExecutor.execute(new LoginTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_send_to_desktop(JSONObject param, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_send_to_desktop :" + param.toString());

        // The incoming param is only logged; the shortcut data is built fresh from gameInfo and
        // passed to SendToDesktopTask together with the icon bitmap.
        JSONObject params = new JSONObject();
        try {
            params.put("gameName", this.player.gameInfo.gameName);
            params.put("url", this.player.gameInfo.gameSchemeUrl);
            params.put("gameId", this.player.gameInfo.gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bitmap icon = this.player.gameInfo.gameIconBitmap;
        GamePlayerExecutor.execute(new SendToDesktopTask(this, params, icon, callback));
    }

    @Override
    public void x5GamePlayer_send_msg(JSONObject data) {
        // Messages are ignored when there is no data or no player, and an unknown type does
        // nothing.
        if (data == null || this.player == null) {
            return;
        }

        String type = data.optString("type", "");
        Log.d(TAG, "x5_send_msg:" + type);
        if (type.equals("ge_load_game_start")) {
            this.player.showLoadingView(0);
        } else if (type.equals("ge_load_game_end")) {
            this.player.showGameView();
        } else if (type.equals("ge_loading_progress")) {
            // A parseable value is shown and remembered. A missing or bad value, such as "" or
            // "abc", shows the last good progress instead; for example, after "40" a bad value
            // shows 40 again.
            String p = data.optString("progress", "");
            int intp = 0;
            try {
                intp = Integer.parseInt(p);
                progress = intp;
            } catch (NumberFormatException e) {
                intp = progress;
            }
            this.player.showLoadingView(intp);
            Log.d(TAG, "x5_send_msg progress:" + p);
        } else if (type.equals("ge_network_err")) {
            this.player.showNetworkError();
        } else if (type.equals("ge_storage_full")) {
            // The storage, check-failure and update messages only show a long Toast on the stored
            // context; the player is not notified.
            Toast.makeText(context, "存储空间不足，请清理后再运行游戏", Toast.LENGTH_LONG).show();
        } else if (type.equals("ge_runtime_check_fail")) {
            Toast.makeText(context, "游戏引擎校验失败", Toast.LENGTH_LONG).show();
        } else if (type.equals("ge_game_res_check_fail")) {
            Toast.makeText(context, "游戏资源校验失败", Toast.LENGTH_LONG).show();
        } else if (type.equals("ge_game_need_update_runtime")) {
            Toast.makeText(context, "请重新启动浏览器", Toast.LENGTH_LONG).show();
        } else if (type.equals("msg_game_stop")) {
            // Stopping the game shows an ad of type 0, the same default that setGameType uses.
            this.player.showAd(0);
        }
    }

    @Override
    public void x5GamePlayer_share(JSONObject params, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_share :" + params.toString());
        try {
            // from_where is set to 19 in the caller's params before the share task is posted.
            params.put("from_where", 19);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GamePlayerExecutor.execute(new ShareTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_getAvailableLoginType(JSONObject params, ValueCallback callback) {
        GamePlayerExecutor.execute(new GetAvailableLoginTypeTask(this, params, callback));
    }

    @Override
    public void x5GamePlayer_getUserInfo(JSONObject params, ValueCallback callback) {
        GamePlayerExecutor.execute(new GetUserInfoTask(this, params, callback));
    }

    @Override
    public Object x5GamePlayer_invoke_Method(String method, Bundle data) {
        // loadUrl returns doOpenUrl's result for a non-empty "url" inside the JSON in the bundle's
        // "data" string. A missing player, client or bundle, an empty url or bad JSON returns
        // false. Any other method name returns null.
        if ("loadUrl".equals(method)) {
            if (player != null && player.getGamePlayerClient() != null) {
                if (data != null) {
                    String dataStr = data.getString("data");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(dataStr);
                        String url = jsonObject.optString("url", "");
                        if (!TextUtils.isEmpty(url))
                            return player.getGamePlayerClient().doOpenUrl(url, player.getRunningGame());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
        return null;
    }

    @Override
    public void x5GamePlayer_open_topicCircle(JSONObject params, ValueCallback callback) {
        Log.d(TAG, "x5GamePlayer_open_topicCircle :" + params.toString());
        // params is only logged; the task receives only the callback.
        GamePlayerExecutor.execute(new OpenTopicCircleTask(this, callback));
    }
}

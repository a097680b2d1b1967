/*
 * Public entry point through which a game reaches the player service. createGame reads the channel
 * from the app package and builds the start info. Setup methods must run before startGame, which
 * initGame calls on a new thread and which creates the player service and requests game info. That
 * info fills gameUrl and gameName and attaches the float menu. Login, logout, pay, share and token
 * refresh each run a task on the UI thread, and results come back through the caller's
 * ValueCallback.
 */
package com.tencent.mttgame.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.ipc.HostBridgeLauncher;
import com.tencent.h5game.sdk.priv.AccountManagerProxy;
import com.tencent.h5game.sdk.priv.GameSdkBootstrap;
import com.tencent.h5game.sdk.priv.HostShareManager;
import com.tencent.mtt.game.base.impl.wup.WupRequestProxy;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.export.GamePlayerEngine;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.internal.gameplayer.hover.GamePlayerHover;
import com.tencent.mtt.game.internal.gameplayer.login.LoginProxy;
import com.tencent.mtt.game.internal.gameplayer.pay.GamePlayerPayProxy;
import com.tencent.mtt.game.internal.gameplayer.share.ShareManager2;
import com.tencent.mttgame.sdk.ui.X5MetaReader;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X5GameSDK {
    /**
     * Set once startGame runs; from then on every setup method throws IllegalStateException.
     */
    private boolean gameStarted = false;
    Activity activity = null;
    private AccountManagerProxy loginConfig = null;
    private HostShareManager deviceInfo = null;
    /**
     * Null until startGame; while it is null, the logout, pay and share tasks reply with null.
     */
    IGamePlayerDefaultService gamePlayerService = null;
    /**
     * Created lazily by ShareRunnable on first use and reused afterwards, as are loginService and
     * payService.
     */
    ShareManager2 shareService = null;
    LoginProxy loginService = null;
    GamePlayerPayProxy payService = null;
    /**
     * Registered by createSmsSentIntent and cleared by SmsSentReceiver, always under this object's
     * lock.
     */
    BroadcastReceiver smsReceiver;
    IFloatMenuListener floatMenuListener;
    private GameStartInfo startInfo = null;
    /**
     * Filled from game info and added to pay params; both are empty strings until the info
     * arrives.
     */
    protected String gameUrl;
    protected String gameName;

    /**
     * Private, so instances come only from createGame; gameUrl and gameName start empty so that
     * pay never writes null into the params.
     */
    private X5GameSDK(Activity activity, String gameId, String channel) {
        Log.d("X5GameSDK", "channel: " + channel);
        this.activity = activity;
        startInfo = new GameStartInfo();
        startInfo.gameId = gameId;
        startInfo.ch = channel;
        startInfo.gameType = 10;
        gameStarted = false;
        loginConfig = new AccountManagerProxy(activity);
        deviceInfo = new HostShareManager(activity);
        gameUrl = "";
        gameName = "";
    }

    /**
     * Returns the channel field of the APK's X5 meta JSON; missing meta, unparsable JSON or an
     * absent field all give an empty string.
     */
    private static String readChannel(File apk) {
        String meta = X5MetaReader.readX5Meta(apk);
        if (TextUtils.isEmpty(meta)) return "";

        String channel = "";
        try {
            JSONObject object = new JSONObject(meta);
            channel = object.optString("channel", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Static bridge that lets GameInfoCallback reach the private attachMenu.
     */
    static void attachMenuItems(X5GameSDK sdk, List games) {
        sdk.attachMenu(games);
    }

    /**
     * Builds the hover menu, removes any earlier float view with id 1000001 from the decor view,
     * then loads user info; MenuReadyCallback adds the new view once loading finishes.
     */
    private void attachMenu(List games) {
        // A null or empty list means no float menu is built.
        if (games == null) return;
        if (games.isEmpty()) {
            return;
        }

        FloatMenuAdapter floatMenuCallback = new FloatMenuAdapter(this);
        GamePlayerHover mainMenu = new GamePlayerHover(activity, startInfo, games, floatMenuCallback);
		try {
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			View fmv = decor.findViewById(1000001);
			if (fmv != null) {
				decor.removeView(fmv);
			}

			MenuReadyCallback callback = new MenuReadyCallback(this, mainMenu, games, decor);
			mainMenu.loadUserInfo(callback, gamePlayerService);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }

    /**
     * Synchronized so overlapping init calls start the game once; later calls only report whether
     * the service exists.
     */
    final synchronized boolean startGame() {
        if (gameStarted) {
            if (gamePlayerService != null) return true;
            return false;
        }

        // Account and share setup come first because their results feed the host bridge.
        loginConfig.initAccountManagers();
        deviceInfo.initShareCenters();
        HostBridgeLauncher.initEnvironment(activity.getApplicationContext(),
                loginConfig.getAppId(2),
                loginConfig.getAppId(1),
                loginConfig,
                deviceInfo,
                null);

        // Set before the service is created, so setup methods are locked out from here on; if
        // creation throws, later calls return false instead of retrying.
        gameStarted = true;
        gamePlayerService = GamePlayerEngine.getInstance().getGamePlayerManager()
                .createGamePlayerDefaultService(activity, new SmsOverrideHandler(this, activity));
        gamePlayerService.onGameStart(startInfo);
        // The game info reply triggers attachMenuItems, so the float menu appears only after this
        // request returns.
        reportGameStart();//发起拉取gameinfo消息
        if (gamePlayerService != null) return true;
        return false;
    }

    /**
     * Builds the broadcast PendingIntent for a sent SMS, limited to this app's package, and
     * registers SmsSentReceiver the first time one is needed.
     */
    final PendingIntent createSmsSentIntent() {
        Intent intent = new Intent("X5Game.ACTION_SMS_SENT");
        Context appContext = activity.getApplicationContext();
        intent.setPackage(appContext.getApplicationInfo().packageName);
        PendingIntent sent = PendingIntent.getBroadcast(appContext, 0, intent, 0);

        // The lock keeps at most one receiver registered when sends overlap.
        synchronized (this) {
            if (smsReceiver == null) {
                smsReceiver = new SmsSentReceiver(this);
                appContext.registerReceiver(smsReceiver, new IntentFilter("X5Game.ACTION_SMS_SENT"));
            }
        }
        return sent;
    }

    /**
     * Registers the game and channel with statistics, then asks for game info by id; sandboxEnv 1
     * selects the sandbox request.
     */
    private void reportGameStart() {

        GameInfoRequest request = new GameInfoRequest();
        request.queryType = 1;
        request.gameId = startInfo.gameId;

        GamePlayerStatistics.getInstance().registerGame(startInfo.gameId);
        GamePlayerStatistics.getInstance().registerChannel(startInfo.ch);
        boolean sandbox = startInfo.sandboxEnv == 1;
        WupRequestProxy.getInstance().getH5AppDesc(request, sandbox, new GameInfoCallback(this));


    }

    /**
     * Initializes the SDK bootstrap before reading the channel from this app's own APK file.
     */
    public static X5GameSDK createGame(Activity activity, String gameId) {
        GameSdkBootstrap.init(activity);
        File apk = new File(activity.getPackageCodePath());
        String channel = readChannel(apk);
        return new X5GameSDK(activity, gameId, channel);
    }

    final void onExitClicked() {
        if (floatMenuListener != null)
            floatMenuListener.onExitButtonClicked();
    }

    /**
     * A null callback does nothing. The LoginProxy is kept and shared with LogoutRunnable only
     * once the service exists.
     */
    public void getAvailableLoginType(JSONObject params, ValueCallback callback) {
        if (callback == null) return;
        LoginProxy proxy = loginService;
        if (proxy == null) {
            proxy = new LoginProxy(gamePlayerService);
            if (gamePlayerService != null) {
                loginService = proxy;
            }
        }

        proxy.getAvailableLoginType(params, new AvailableLoginTypeCallback(this, callback));
    }

    public void getGameFriends(JSONObject params, ValueCallback callback) {
    }

    public void getUserInfo(JSONObject params, ValueCallback callback) {
    }

    /**
     * Runs startGame off the calling thread; the callback receives its boolean result on the new
     * thread.
     */
    public void initGame(ValueCallback callback) {
        Thread initThread = new Thread(new InitRunnable(this, callback));
        initThread.start();
    }

    public void login(JSONObject params, ValueCallback callback) {
        // A null callback is ignored here, as in logout, pay, refreshToken and share, so the tasks
        // can call it without checks.
        if (callback == null) return;
        activity.runOnUiThread(new LoginTask(this, callback, params));
    }

    public void logout(JSONObject params, ValueCallback callback) {
        if (callback == null) return;
        activity.runOnUiThread(new LogoutRunnable(this, callback, params));
    }

    public void openTopicCircle(JSONObject params, ValueCallback callback) {

    }

    public void pay(JSONObject params, ValueCallback callback) {
        if (callback == null) return;
        // Copies gameUrl and gameName into the params; a null params is passed through unchanged.
        if (params != null) {
            try {
                params.put("url", gameUrl);
                params.put("gameName", gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        activity.runOnUiThread(new PayRunnable(this, callback, params));
    }

    public void refreshToken(JSONObject params, ValueCallback callback) {
        if (callback == null) return;
        activity.runOnUiThread(new RefreshTokenTask(this, callback, params));
    }

    /**
     * Must be called before startGame runs; the listener then receives show, hide and exit events
     * from the float menu.
     */
    public void setFloatMenuListener(IFloatMenuListener listener) {
        if (gameStarted) {
            throw new IllegalStateException("setup method called after game bind");
        }
        floatMenuListener = listener;
    }

    /**
     * Must be called before startGame; true stores sandboxEnv 1, which reportGameStart reads when
     * requesting game info.
     */
    public void setIsSandbox(boolean sandbox) {
        if (gameStarted) {
            throw new IllegalStateException("setup method called after game binded");
        }
        if (startInfo != null) {
            startInfo.sandboxEnv = sandbox ? 1 : 0;
        }
    }

    public void setQqConnectSupport(String appId) {
        if (gameStarted) {
            throw new IllegalStateException("setup method called after game bind");
        }
        loginConfig.setQcAppId(appId);
    }

    public void setWechatSupport(String appId, String appSecret) {
        if (gameStarted) {
            throw new IllegalStateException("setup method called after game binded");
        }
        loginConfig.setWxAppCredentials(appId, appSecret);
    }

    public void share(JSONObject params, ValueCallback callback) {
        if (callback == null) return;
        // A failed put is printed, and the share still goes ahead with whatever fields were
        // written.
        try {
            params.put("from_where", 19);
            params.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new ShareRunnable(this, callback, params));
    }

    /**
     * Callbacks a game sets through setFloatMenuListener; FloatMenuAdapter invokes them for exit,
     * show and hide.
     */
    public interface IFloatMenuListener {

        /**
         * 退出按钮点击
         */
        public void onExitButtonClicked();

        /**
         * 悬浮菜单展示
         */
        void onMenuShown();

        /**
         * 悬浮菜单隐藏
         */
        void onMenuHidden();
    }
}

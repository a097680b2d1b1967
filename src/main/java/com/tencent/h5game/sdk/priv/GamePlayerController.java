/*
 * Drives a game view inside a host Activity, which forwards its lifecycle callbacks here. onCreate
 * makes the window fullscreen, creates the view from the engine and reads the launch extras.
 * onNewIntent reads the extras again, which either starts the game, forwards custom data to the
 * running game or restarts the activity for a different game. As the view's client, the controller
 * also routes shortcut, URL and user-center requests to the service client and handles close and
 * reboot requests. The closing and restarting flags stop the close, restart and destroy paths from
 * repeating each other's work, and the resumed flag gates push messages.
 */
package com.tencent.h5game.sdk.priv;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenToastMsgInfo;
import com.tencent.mtt.game.base.model.GameDetail;
import com.tencent.mtt.game.export.GamePlayerEngine;
import com.tencent.mtt.game.export.GamePlayerView;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerViewClient;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.pageload.StatDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlayerController implements IGamePlayerViewClient {
    GamePlayerView gamePlayerView = null;
    Activity activity = null;
    /**
     * Set once a close starts; doCloseGamePlayer and onDestroy check it so finish and exit are not
     * repeated.
     */
    private boolean closing;
    private GameStartInfo gameStartInfo;
    /**
     * Set only by setKillProcessOnClose. It makes a close kill the process, and handleStartInfo
     * passes it as isFinishCurrent, so a restart takes the alarm-and-kill path.
     */
    private boolean killProcessOnClose = false;
    /**
     * Starts true, is cleared by onStop and set again by onStart; onPushMsg drops messages while
     * it is false.
     */
    private boolean resumed = true;
    /**
     * Set when a different game id arrives; it makes doCloseGamePlayer and onDestroy skip their
     * work during the restart.
     */
    private boolean restarting;
    private IGamePlayerDefaultServiceClient serviceClient = null;

    /**
     * Stores the activity and service client, then initialises the stats manager singleton; no
     * view exists until onCreate.
     */
    public GamePlayerController(Activity activity2, IGamePlayerDefaultServiceClient iGamePlayerDefaultServiceClient) {
        try {
            this.activity = activity2;
            this.serviceClient = iGamePlayerDefaultServiceClient;
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatDataManager.getInstance().init();
    }

    /**
     * Null-tolerant wrapper; exceptions from setSystemUiVisibility are printed and ignored.
     */
    private void applySystemUiFlags(View view, int flags) {
        if (view != null) {
            try {
                view.setSystemUiVisibility(flags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty incoming id finishes the activity, a first id starts the game, a different id
     * restarts, and a matching id with custom data forwards that data. Example: while "abc" runs,
     * incoming "abc" with custom data "x" sends {"msg":"x"} with code 0. Incoming "ABC" with no
     * custom data skips the forward branch and then fails the case-sensitive equals, so it
     * restarts.
     */
    private void handleStartInfo(GameStartInfo gameStartInfo2, Intent intent) {
        JSONObject jSONObject;
        if (gameStartInfo2 != null) {
            if (this.gameStartInfo == null || TextUtils.isEmpty(this.gameStartInfo.gameId) || ((!TextUtils.isEmpty(gameStartInfo2.gameId) && !gameStartInfo2.gameId.equalsIgnoreCase(this.gameStartInfo.gameId)) || TextUtils.isEmpty(gameStartInfo2.customData))) {
                if (TextUtils.isEmpty(gameStartInfo2.gameId)) {
                    // Also reached when the extras could not be read, since the id then stays
                    // null.
                    this.activity.finish();
                } else if (this.gameStartInfo == null || TextUtils.isEmpty(this.gameStartInfo.gameId)) {
                    this.gameStartInfo = gameStartInfo2;
                    // Needs the view from createGamePlayerView; onCreate builds it before parsing
                    // the intent.
                    this.gamePlayerView.run(this.gameStartInfo);
                } else if (!this.gameStartInfo.gameId.equals(gameStartInfo2.gameId)) {
                    // Set before exit so doCloseGamePlayer and onDestroy skip their work while the
                    // restart is in progress.
                    this.restarting = true;
                    if (this.gamePlayerView != null) {
                        this.gamePlayerView.exit();
                    }
                    doRebootGameActivity(intent, this.killProcessOnClose);
                }
            } else {
                // Same game already running: forward the custom data to it
                jSONObject = new JSONObject();
                // A JSONException leaves an empty object, which is still sent to the game.
                try {
                    jSONObject.put("msg", gameStartInfo2.customData);
                } catch (JSONException e) {
                }
                gamePlayerView.sendResultToGame(0, jSONObject);
            }
        }
    }

    /**
     * Extras are read into a fresh GameStartInfo. A read failure leaves the later fields null, and
     * a missing id then finishes the activity in handleStartInfo.
     */
    private void parseStartIntent(Intent intent) {
        GameStartInfo gameStartInfo2 = new GameStartInfo();
        try {
            gameStartInfo2.gameId = intent.getStringExtra("GameAppid");
            gameStartInfo2.ch = intent.getStringExtra("GameCh");
            gameStartInfo2.customData = intent.getStringExtra("GameX5Custom");
            // The boolean extra is stored as 1 or 0; a missing extra gives 0.
            gameStartInfo2.sandboxEnv = intent.getBooleanExtra("GameSandbox", false) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleStartInfo(gameStartInfo2, intent);
    }

    /**
     * Adds FLAG_FULLSCREEN to the existing attributes; skipped when the window or its attributes
     * are null.
     */
    private void initFullWindow() {
        LogUtils.debug("X5GamePlayerActivity", "initFullWindow");
        Window window = this.activity.getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attributes);
        }
    }

    /**
     * Null until an intent with a non-empty game id starts a game; a restart does not change it.
     */
    public GameStartInfo getStartInfo() {
        return this.gameStartInfo;
    }

    /**
     * Reapplies immersive mode to the view, then sends the new extras through the same start logic
     * as onCreate.
     */
    public void onNewIntent(Intent intent) {
        LogUtils.debug("X5GamePlayerActivity", "onNewIntent:" + intent);
        if (gamePlayerView != null) {
            enterImmersiveMode(this.gamePlayerView);
        }
        parseStartIntent(intent);
    }

    /**
     * Order matters: the window is set up first, then the view is created and set as content, and
     * only then are the extras parsed, because parsing may call run on the view.
     */
    public void onCreate(Bundle bundle) {
        this.activity.getWindow().setFormat(-3);
        LogUtils.debug("X5GamePlayerActivity", "onCreate start " + this);
        initFullWindow();
        createGamePlayerView();
        parseStartIntent(this.activity.getIntent());
    }

    /**
     * Does nothing below API 19 or for a null view.
     */
    public void enterImmersiveMode(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
            // Fullscreen layout, hidden status and navigation bars, immersive sticky
            applySystemUiFlags(view, 5894);
        }
    }

    /**
     * The plain Handler binds to the calling thread's looper, so this must run on a looper thread
     * such as the UI thread. The task applies the flags to the decor view 200 ms later.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.debug("X5GamePlayerActivity", "onWindowFocusChanged:" + hasFocus);
        if (hasFocus) {
            new Handler().postDelayed(new ImmersiveModeTask(this), 200);
        }
    }

    /**
     * Messages are handled only while resumed and with a view; the result is the view's answer,
     * otherwise false.
     */
    public boolean onPushMsg(QBOpenToastMsgInfo qBOpenToastMsgInfo) {
        LogUtils.debug("X5GamePlayerActivity", "pushMsg Received.");
        if (this.resumed && this.gamePlayerView != null && qBOpenToastMsgInfo != null) {
            GameDetail gameDetail = new GameDetail();
            // The struct carries the message type in position and the bubble type in offset.
            // Only message types 0 to 5 are copied; any other value leaves the GameDetail default.
            int msgType = qBOpenToastMsgInfo.position;
            if (msgType >= 0 && msgType <= 5) {
                gameDetail.status = msgType;
            }
            // Only bubble types 1 and 2 are copied. Other values keep the GameDetail default.
            int showType = qBOpenToastMsgInfo.offset;
            if (showType == 1 || showType == 2) {
                gameDetail.size = showType;
            }
            // Title and action are copied as given, and the action becomes the detail's url.
            gameDetail.title = qBOpenToastMsgInfo.title;
            gameDetail.url = qBOpenToastMsgInfo.action;
            return this.gamePlayerView.handlePushMsg(gameDetail);
        }
        LogUtils.debug("X5GamePlayerActivity", "pushMsg: Activity not Resume");
        return false;
    }

    /**
     * Affects only closes and restarts that happen after this call.
     */
    public void setKillProcessOnClose() {
        this.killProcessOnClose = true;
    }

    /**
     * Resets every system UI flag to 0, not only the immersive ones; no-op below API 19.
     */
    public void exitImmersiveMode(View view) {
        int systemUiVisibility;
        // Clear the flags only if any fullscreen/hide-navigation flag is still set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null && (systemUiVisibility = view.getSystemUiVisibility()) != 0 && (systemUiVisibility & 1798) != 0) {
            applySystemUiFlags(view, 0);
        }
    }

    /**
     * Builds the view from the engine singleton, makes it the activity's content and registers
     * this controller and the service client on it; onCreate calls it once.
     */
    void createGamePlayerView() {
        this.gamePlayerView = GamePlayerEngine.getInstance().getGamePlayerManager().createGamePlayerView(this.activity);
        this.activity.setContentView(this.gamePlayerView);
        this.gamePlayerView.setGamePlayerViewClient(this);
        this.gamePlayerView.setGamePlayerServiceClient(this.serviceClient);
    }

    /**
     * Asks the view to exit; does nothing before the view exists.
     */
    public void exitGame() {
        if (this.gamePlayerView != null) {
            this.gamePlayerView.exit();
        }
    }

    @Override
    public void doCloseGamePlayer(JSONObject gameInfo, boolean isFinishAll) {
        if (!this.restarting && !this.closing) {
            this.closing = true;
            this.activity.finish();
            if (this.killProcessOnClose) {
                new Handler(Looper.getMainLooper()).postDelayed(new ProcessKillTask(this), 100);
            }
        }
    }

    @Override
    public void doCreateGameShortcut(String label, Bitmap icon, String data) {
        if (this.serviceClient != null) {
            this.serviceClient.doCreateShortcut(label, icon, data, new ShortcutResultCallback(this));
        }
    }

    @Override
    public boolean doOpenUrl(String url) {
        if (this.serviceClient != null) {
            return this.serviceClient.doOpenUrl(url);
        }
        return false;
    }

    @Override
    public void doRebootGameActivity(Intent intent, boolean isFinishCurrent) {
        if (intent == null) {
            intent = this.activity.getIntent();
        }
        if (isFinishCurrent) {
            try {
                ((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 300, PendingIntent.getActivity(this.activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            this.activity.finish();
            Process.killProcess(Process.myPid());
            return;
        }
        // Taken before finish so a context that outlives the activity is kept for starting the
        // copy.
        Context applicationContext = this.activity.getApplicationContext();
        this.activity.finish();
        try {
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context; the
            // copy leaves the passed intent unchanged.
            Intent restartIntent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(restartIntent);
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    @Override
    public void doVisitUserCenter(int ucType, String uin) {
        if (this.serviceClient != null) {
            this.serviceClient.doVisitUserCenter(ucType, uin);
        }
    }

    /**
     * Exits the view only when neither a restart nor a close is in progress, so the restart path's
     * earlier exit is not repeated.
     */
    public void onDestroy() {
        LogUtils.debug("X5GamePlayerActivity", "onDestroy " + this);
        if (!this.restarting && !this.closing && this.gamePlayerView != null) {
            this.gamePlayerView.exit();
        }
    }

    /**
     * Immersive flags are cleared on pause and set again in onResume.
     */
    public void onPause() {
        LogUtils.debug("X5GamePlayerActivity", "onPause");
        if (this.gamePlayerView != null) {
            exitImmersiveMode(this.gamePlayerView);
        }
    }

    /**
     * The view is resumed here and in onStart; resumed itself is only set in onStart.
     */
    public void onResume() {
        LogUtils.debug("X5GamePlayerActivity", "onResume");
        if (this.gamePlayerView != null) {
            this.gamePlayerView.resume();
            enterImmersiveMode(this.gamePlayerView);
        }
    }

    public void onStart() {
        LogUtils.debug("X5GamePlayerActivity", "onStart");
        this.resumed = true;
        if (this.gamePlayerView != null) {
            this.gamePlayerView.resume();
        }
    }

    public void onStop() {
        LogUtils.debug("X5GamePlayerActivity", "onStop");
        // Clearing resumed makes onPushMsg reject messages until the next onStart.
        this.resumed = false;
        if (this.gamePlayerView != null) {
            this.gamePlayerView.pause();
        }
    }
}

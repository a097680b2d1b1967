/*
 * Short-lived fullscreen activity that carries out one login, pay or share request, chosen by its
 * launching intent's action, through the IWebViewBridge obtained from HostServiceImpl. onCreate
 * checks the environment and dispatches the intent; each request records a waitingState and hands
 * the bridge a result callback, which sets the activity result and calls resetAndFinish.
 * resetAndFinish clears waitingState and posts FinishActivityRunnable, which shares the destroyed
 * flag with onDestroy so finish is called at most once. Subclasses can hook doInitGameEnvironment
 * and onRestartWhen.
 */
package com.tencent.h5game.sdk.ipc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.h5game.sdk.priv.HostServiceImpl;
import com.tencent.h5game.sdk.priv.IWebViewBridge;

public class TBSGameHostBridgeActivity extends Activity {
    /**
     * Set by onRestart and cleared by the next onResume, so onRestartWhen runs once per return to
     * the foreground and not on the first resume.
     */
    private boolean restarted = false;
    /**
     * Package-private so FinishActivityRunnable can read and set it; true after onDestroy or after
     * the posted finish has run.
     */
    boolean destroyed = false;
    /**
     * Created in onCreate, so posted runnables run later on the thread that created the activity,
     * after the current callback returns.
     */
    private Handler handler;

    private IWebViewBridge hostUi;

    /**
     * ORs FLAG_FULLSCREEN into the existing window flags instead of replacing them; does nothing
     * when there is no window or no attributes.
     */
    private void applyFullscreen() {
        Window window = getWindow();
        if (window == null || window.getAttributes() == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
    }

    private void processIntent(Intent intent) {
        Log.d(TAG, "processIntent: " + intent);

        if (hostUi == null) {
            Log.d(TAG, "HostUIOperation is not set in bridge activity process");
        }

        // An action matching none of the three branches, including null, sets no result and does
        // not finish.
        if ("com.tencent.tbs.gamesdk.ACTION_LOGIN".equals(intent.getAction())) {
            String loginType = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_LOGIN_TYPE");
            // Only a null login type fails, with result -2; an empty string is still passed on.
            if (loginType == null) {
                setResult(-2);
                resetAndFinish();
                return;
            }
            // Recorded before the call so onRestartWhen can see which request is pending if the
            // activity restarts before the callback fires.
            waitingState = WAITING_FOR_LOGIN;
            hostUi.queryWebData(this, loginType, new LoginResultCallback(this));
        } else if ("com.tencent.tbs.gamesdk.ACTION_PAY".equals(intent.getAction())) {
            String uin = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_UIN");
            String offerId = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_OFFER_ID");
            String tokenUrl = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_TOKEN_URL");
            boolean sandbox =
                    intent.getBooleanExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_SANDBOX", false);
            // Only the token URL is required; uin and offerId may be null. A missing or empty URL
            // gives result -11.
            if (TextUtils.isEmpty(tokenUrl)) {
                setResult(-11);
                resetAndFinish();
                return;
            }
            waitingState = WAITING_FOR_PAY;
            hostUi.submitWebData(this, uin, offerId, tokenUrl, sandbox,
                    new PayResultCallback(this));
        } else if ("com.tencent.tbs.gamesdk.ACTION_SHARE".equals(intent.getAction())) {
            // Share type and target app default to 0 when the extras are absent.
            int shareType = intent.getIntExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_TYPE", 0);
            String shareUrl = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_URL");
            String shareIcon = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_ICON");
            String shareTitle = intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_TITLE");
            String shareMessage =
                    intent.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_MESSAGE");
            int shareToApp = intent.getIntExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_TO_APP", 0);
            // The URL must be non-empty but the icon only non-null, so an empty icon string
            // passes; failure gives result -6.
            if (TextUtils.isEmpty(shareUrl) || shareIcon == null) {
                setResult(-6);
                resetAndFinish();
                return;
            }
            waitingState = WAITING_FOR_SHARE;
            hostUi.launchWebAction(this, shareType, shareUrl, shareIcon, shareTitle,
                    shareMessage, shareToApp, new ShareResultCallback(this));
        }
    }

    /**
     * Callers set the result first, because the activity result is taken when finish runs;
     * finishing is posted rather than called directly.
     */
    final void resetAndFinish() {
        waitingState = NON_WAITING;
        handler.post(new FinishActivityRunnable(this));
    }

    /**
     * Default check only: throws when HostServiceImpl has no instance. onCreate calls it only in
     * that case and reads getInstance again afterwards, so an override that creates the instance
     * lets the activity proceed.
     */
    protected void doInitGameEnvironment() {
        HostServiceImpl service = HostServiceImpl.getInstance();
        if (service == null) {
            throw new IllegalStateException(
                    "GameHostBridgeActivity is used without GameHostEnvironment initialed.");
        }
    }

    /**
     * Subclass hook called from onResume after a restart, with the current waitingState; empty by
     * default.
     */
    protected void onRestartWhen(int waitingState) {
    }

    /**
     * One of the constants below; NON_WAITING whenever no request is outstanding.
     */
    private int waitingState;

    //constants of waitingState
    public static final int NON_WAITING = 0;
    public static final int WAITING_FOR_LOGIN = 1;
    public static final int WAITING_FOR_SHARE = 2;
    public static final int WAITING_FOR_PAY = 3;

    private static final String TAG = "GameHostBridgeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        applyFullscreen();
        waitingState = NON_WAITING;
        destroyed = false;
        handler = new Handler();
        if (HostServiceImpl.getInstance() == null) {
            doInitGameEnvironment();
        }
        // Read after the init hook so an instance created there is picked up.
        hostUi = HostServiceImpl.getInstance();
        processIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        waitingState = NON_WAITING;
        // A finish still posted by resetAndFinish will see this flag and skip calling finish.
        destroyed = true;
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        restarted = true;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The first resume after onCreate finds restarted false, so the hook runs only after
        // onRestart.
        if (!restarted) {
            return;
        }
        restarted = false;
        onRestartWhen(waitingState);
    }
}

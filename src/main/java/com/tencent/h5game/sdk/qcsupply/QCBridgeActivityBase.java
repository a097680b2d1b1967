/*
 * Runs QQ Connect login or share on behalf of BuiltinQCAPIProxy, because the SDK needs a live
 * activity to receive its result. onCreate reads the action, callback id and share data from the
 * intent and starts the SDK call with this activity as listener. The SDK result comes back through
 * onActivityResult into the listener methods. Each of those removes the matching stored listener
 * from the proxy, forwards the result to it, and schedules this activity to close.
 */
package com.tencent.h5game.sdk.qcsupply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QCBridgeActivityBase extends Activity implements BuiltinQCAPIProxy.IQqConnectUiListener {
    // Intent ACTION
    public static final String ACTION_LOGIN = "com.x5gamesdk.QCBridgeActivity.ACTION_LOGIN";
    public static final String ACTION_SHARE = "com.x5gamesdk.QCBridgeActivity.ACTION_SHARE";

    // Intent Extra
    public static final String EXTRA_CALLBACK_ID = "com.x5gamesdk.QCBridgeActivity.EXTRA_CALLBACK_ID";
    public static final String EXTRA_SHARE_TO_APP = "com.x5gamesdk.QCBridgeActivity.EXTRA_SHARE_TO_APP";
    public static final String EXTRA_SHARE_BUNDLE = "com.x5gamesdk.QCBridgeActivity.EXTRA_SHARE_BUNDLE";

    private BuiltinQCAPIProxy mQcProxy;
    /**
     * Id of the proxy listener to notify; -1 when the intent has none.
     */
    private int mCallbackId;

    private boolean isRestart;

    private boolean mIsWaiting;
    /**
     * Set once the activity is finishing or destroyed, so a second scheduled close does not call
     * finish again.
     */
    private boolean mFinished;

    private Handler mHandler;

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        initFullWindow();
        mIsWaiting = true;
        mFinished = false;
        mHandler = new Handler();
        processIntent(getIntent());
    }

    private void initFullWindow() {
        Window window = getWindow();
        if (window == null || window.getAttributes() == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
    }

    /**
     * Posting to the handler lets the current callback return before finish runs, and several
     * calls in a row close the activity only once.
     */
    private void finishInNextMove() {
        mIsWaiting = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mFinished) {
                    finish();
                }
                mFinished = true;
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRestart) {
            return;
        }
        isRestart = false;
    }

    /**
     * Marks the activity finished so that an already posted close does not call finish on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsWaiting = false;
        mFinished = true;
    }

    /**
     * Tencent.onActivityResultData passes the SDK result to this activity's onComplete, onError or
     * onCancel, and those schedule the close too; mFinished stops a second finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
        finishInNextMove();
    }

    /**
     * Login needs only a callback id of 0 or more; share also needs the bundle, and its target
     * defaults to 4. Any other case closes the activity without calling the SDK.
     */
    private void processIntent(Intent intent) {
        if (ACTION_LOGIN.equals(intent.getAction())) {
            mCallbackId = intent.getIntExtra(EXTRA_CALLBACK_ID, -1);
            if (mCallbackId >= 0) {
                mQcProxy = BuiltinQCAPIProxy.getInstance();
                if (mQcProxy != null) {
                    mQcProxy.startQQAuth(this, this);
                    mIsWaiting = true;
                    return;
                }
            }
        } else if (ACTION_SHARE.equals(intent.getAction())) {
            mCallbackId = intent.getIntExtra(EXTRA_CALLBACK_ID, -1);
            Bundle extra = intent.getBundleExtra(EXTRA_SHARE_BUNDLE);
            int toApp = intent.getIntExtra(EXTRA_SHARE_TO_APP, 4);
            if (mCallbackId >= 0 && extra != null) {
                mQcProxy = BuiltinQCAPIProxy.getInstance();
                if (mQcProxy != null) {
                    mQcProxy.startQQShare(this, toApp, extra, this);
                    mIsWaiting = true;
                    return;
                }
            }
        }
        finishInNextMove();
    }

    @Override
    public void onCancel() {
        // Removing the entry means a repeated SDK callback finds no listener, so the proxy's
        // listener runs at most once.
        BuiltinQCAPIProxy.IQqConnectUiListener listener = mQcProxy.getAndRemoveCallback(mCallbackId);
        if (listener != null) {
            listener.onCancel();
        }
        finishInNextMove();
    }

    @Override
    public void onComplete(Object o) {
        BuiltinQCAPIProxy.IQqConnectUiListener listener = mQcProxy.getAndRemoveCallback(mCallbackId);
        if (listener != null) {
            listener.onComplete(o);
        }
        finishInNextMove();
    }

    @Override
    public void onError(UiError uiError) {
        BuiltinQCAPIProxy.IQqConnectUiListener listener = mQcProxy.getAndRemoveCallback(mCallbackId);
        if (listener != null) {
            listener.onError(uiError);
        }
        finishInNextMove();
    }

    @Override
    public void onError(int errorCode, String reason) {
        BuiltinQCAPIProxy.IQqConnectUiListener listener = mQcProxy.getAndRemoveCallback(mCallbackId);
        if (listener != null) {
            listener.onError(errorCode, reason);
        }
        finishInNextMove();
    }
}

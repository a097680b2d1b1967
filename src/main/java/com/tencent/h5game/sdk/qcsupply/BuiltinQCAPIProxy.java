/*
 * Connects an H5 game host to the QQ Connect SDK for login and sharing, as a process-wide
 * singleton built by createInstance. Login and share never call the SDK directly: they store a
 * listener under a fresh integer id, then start the bridge activity in the host's own package with
 * that id in the intent. The bridge activity looks up this singleton, runs the SDK call with
 * itself as listener, and hands the SDK result back through getAndRemoveCallback. Login success
 * copies the token fields into the inherited account state, pushes them into the SDK, then fetches
 * the nickname and avatar before reporting the account.
 */
package com.tencent.h5game.sdk.qcsupply;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.h5game.sdk.H5GameHostAccount;
import com.tencent.h5game.sdk.H5GameShareResult;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;
import com.tencent.h5game.sdk.priv.BaseQCAccountManager;
import com.tencent.h5game.sdk.priv.IAccountConfigProvider;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BuiltinQCAPIProxy extends BaseQCAccountManager implements IHostShareCenter {
    /**
     * Adds an error path with a plain code and reason, used for failures found before the SDK is
     * called, such as a missing SDK instance or an unknown share target.
     */
    public interface IQqConnectUiListener extends IUiListener {
        void onError(int errorCode, String reason);
    }

    private static final String TAG = "BuiltinQCAccountManager";

    /**
     * Set only after registration succeeds, so a failed createInstance leaves it null and a later
     * call tries again.
     */
    private static BuiltinQCAPIProxy sInstance;

    /**
     * Returns any existing instance without checking the new arguments. Returns null for a null
     * context or provider, an empty app id, a host lacking the bridge activity declarations, or a
     * null SDK instance.
     */
    public static synchronized BuiltinQCAPIProxy createInstance(Context context, IAccountConfigProvider accConfig) {
        if (sInstance != null) {
            return sInstance;
        }

        if (context == null || accConfig == null) {
            return null;
        }

        String pqId = accConfig.getQcAppId();

        if (TextUtils.isEmpty(pqId)) {
            return null;
        }

        BuiltinQCAPIProxy qcmgr = new BuiltinQCAPIProxy(context, pqId);
        if (!qcmgr.registerApp(context)) {
            return null;
        }

        sInstance = qcmgr;
        return sInstance;
    }

    public static BuiltinQCAPIProxy getInstance() {
        return sInstance;
    }
    
    private BuiltinQCAPIProxy(Context context, String pqId) {
        mAppId = pqId;
        mApp = context.getApplicationContext();
        doLoadIdentification();
        mCallbacks = new HashMap<>();
    }

    /**
     * Non-null in any instance handed out by createInstance, because registerApp must return true
     * before the singleton is published.
     */
    private Tencent mTencent;

    /**
     * Pending listeners keyed by the id carried in the bridge intent; an entry leaves the map when
     * the bridge delivers a result or when the launch fails.
     */
    private HashMap<Integer, IQqConnectUiListener> mCallbacks;

    private volatile int mNextCallbackId = 0;

    /**
     * Ids count up from 0, so the first call returns 0 and the next 1; the bridge treats a missing
     * id (read as -1) as invalid.
     */
    private synchronized int addCallback(IQqConnectUiListener listener) {
        int retval = mNextCallbackId;
        mCallbacks.put(retval, listener);
        ++mNextCallbackId;
        return retval;
    }

    /**
     * Returns null for an unknown or already used id, so a listener is handed out at most once
     * through this method.
     */
    public IQqConnectUiListener getAndRemoveCallback(int id) {
        IQqConnectUiListener retval = null;
        if (mCallbacks.containsKey(id)) {
            retval = mCallbacks.get(id);
            mCallbacks.remove(id);
        }
        return retval;
    }

    private String mAppId;

    /**
     * The constructor has already run doLoadIdentification, so any open id and token present now
     * are given to the new SDK instance, letting login reuse them.
     */
    private boolean registerApp(Context context) {
        if (!detectRequiredActivityDeclaration (context)) {
            return false;
        }

        mTencent = Tencent.createInstance(mAppId, context.getApplicationContext());

        if (mTencent != null && !TextUtils.isEmpty(mOpenId)) {
            mTencent.setOpenId(mOpenId);
            mTencent.setAccessToken(mAccessToken, mExpires);
        }

        return mTencent != null;
    }

    /**
     * Requires an activity in the host's own package for both the login and the share action; if
     * either is missing, registration fails and createInstance returns null.
     */
    private boolean detectRequiredActivityDeclaration(Context context) {
        Intent intentLogin = new Intent();
        intentLogin.setAction(QCBridgeActivityBase.ACTION_LOGIN);
        intentLogin.setPackage(context.getApplicationInfo().packageName);

        PackageManager pkgManager = context.getPackageManager();
        List<ResolveInfo> matches = pkgManager.queryIntentActivities(intentLogin, PackageManager.MATCH_DEFAULT_ONLY);
        if (matches == null || matches.isEmpty()) {
            return false;
        }

        Intent intentShare = new Intent();
        intentShare.setAction(QCBridgeActivityBase.ACTION_SHARE);
        intentShare.setPackage(context.getApplicationInfo().packageName);

        matches = pkgManager.queryIntentActivities(intentShare, PackageManager.MATCH_DEFAULT_ONLY);

        return matches != null && !matches.isEmpty();
    }

    /**
     * Reports -102 at once when the open id or token is empty, without calling the SDK.
     */
    protected void fillUserInfo(final Activity activity, final ValueCallback<H5GameHostAccount> accReceiver, final boolean allowRelogin) {
        if (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mAccessToken)) {
             if (accReceiver != null) {
                 accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(-102));
             }
             return;
        }

        QQToken qqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(activity, qqToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d(TAG, "userinfo: " + o);
                // Anything other than a JSONObject, including null, is reported as -105.
                if (o == null || !(o instanceof JSONObject)) {
                    if (accReceiver != null) {
                        accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(-105));
                    }
                    return;
                }
                JSONObject jsonObject = (JSONObject) o;
                int ret = jsonObject.optInt("ret", -2);
                // With allowRelogin, a non-zero ret such as 100 starts a full login instead of
                // failing; that login calls back here with allowRelogin false, so at most one
                // relogin happens.
                if (ret != 0) {
                    if (allowRelogin) {
                        doLogin(activity, accReceiver);
                    } else if (accReceiver != null) {
                        accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(ret));
                    }
                    return;
                }

                mNickName = jsonObject.optString("nickname", "");
                mAvatar = jsonObject.optString("figureurl_qq_1", "");
                // The figureurl_qq_2 value is used only when figureurl_qq_1 is missing or empty.
                if (TextUtils.isEmpty(mAvatar)) {
                    mAvatar = jsonObject.optString("figureurl_qq_2", "");
                }
                // The profile is saved before the receiver is called, so the receiver sees state
                // that is already stored.
                doSaveIdentification();

                if (accReceiver != null) {
                    accReceiver.onReceiveValue(H5GameHostAccount.createQQOpenAccount(mOpenId, 
                                               mAccessToken, mNickName, mAvatar));
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (accReceiver != null) {
                    accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(uiError.errorCode));
                }
            }

            @Override
            public void onCancel() {
                if (accReceiver != null) {
                    accReceiver.onReceiveValue(H5GameHostAccount.createCancelResult());
                }
            }
        });
    }

    /**
     * Does nothing when listener is null. toApp 4 goes to shareToQQ and 3 goes to shareToQzone;
     * any other value reports -101.
     */
    public void startQQShare(Activity activity, int toApp, Bundle bundle, IQqConnectUiListener listener) {
        if (listener == null) {
            return;
        }

        if (mTencent == null) {
            listener.onError(-101, "sdk not initialed");
            return;
        }
        if (toApp == 4) {
            mTencent.shareToQQ(activity, bundle, listener);
        } else if (toApp == 3) {
            mTencent.shareToQzone(activity, bundle, listener);
        } else {
            listener.onError(-101, "invalid share type");
        }
    }

    /**
     * Does nothing when listener is null. Otherwise asks the SDK to log in with the get_user_info
     * and get_simple_userinfo scopes.
     */
    public void startQQAuth(Activity activity, IQqConnectUiListener listener) {
        if (listener == null) {
            return;
        }

        if (mTencent == null) {
            listener.onError(-101, "sdk not initialed");
            return;
        }

        mTencent.login(activity, "get_user_info,get_simple_userinfo", listener);
    }

    /**
     * The listener is stored before the bridge starts, so the id in the intent always points to a
     * stored entry.
     */
    public void doLogin(final Activity activity, final ValueCallback<H5GameHostAccount> accReceiver) {
        final int callbackId = addCallback(new IQqConnectUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d(TAG, "complete");
                // A missing or non-JSON result is reported as null, not as a fail result.
                if (o == null || !(o instanceof JSONObject)) {
                    if (accReceiver != null) {
                        accReceiver.onReceiveValue(null);
                    }
                    return;
                }

                JSONObject jsonObject = (JSONObject) o;
                int ret = jsonObject.optInt("ret", -2);
                if (ret != 0) {
                    if (accReceiver != null) {
                        accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(ret));
                    }
                    return;
                }

                // Missing keys become empty strings, which fillUserInfo then treats as not logged
                // in.
                mOpenId = jsonObject.optString("openid", "");
                mAccessToken = jsonObject.optString("access_token", "");
                mPayToken = jsonObject.optString("pay_token", "");
                mPf = jsonObject.optString("pf", "");
                mPfKey = jsonObject.optString("pfkey", "");
                mExpires = jsonObject.optString("expires_in", "");

                // Must come before fillUserInfo, which builds its request from
                // mTencent.getQQToken().
                mTencent.setOpenId(mOpenId);
                mTencent.setAccessToken(mAccessToken, mExpires);

                // allowRelogin is false here, so a failed profile fetch ends with a fail result
                // and cannot start another login.
                fillUserInfo(activity, accReceiver, false);
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(TAG, "failed: " + uiError.errorCode + "-" + uiError.errorMessage);
                if (accReceiver != null) {
                    accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(uiError.errorCode));
                }
            }

            @Override
            public void onError(int errorCode, String reason) {
                Log.d(TAG, "failed: " + errorCode + "-" + reason);
                if (accReceiver != null) {
                    accReceiver.onReceiveValue(H5GameHostAccount.createFailResult(errorCode));
                }
            }

            @Override
            public void onCancel() {
                if (accReceiver != null) {
                    accReceiver.onReceiveValue(H5GameHostAccount.createCancelResult());
                }
            }
        });

        Intent intent = new Intent();
        intent.setAction(QCBridgeActivityBase.ACTION_LOGIN);
        intent.setPackage(activity.getApplicationInfo().packageName);
        intent.putExtra(QCBridgeActivityBase.EXTRA_CALLBACK_ID, callbackId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            getAndRemoveCallback(callbackId);
            if (accReceiver != null) {
                accReceiver.onReceiveValue(null);
            }
        }
    }

    @Override
    public void login(Context context, int type, final ValueCallback<H5GameHostAccount> accReceiver) {
        // Only an Activity context works because the bridge activity and the SDK both need one;
        // any other context gets null.
        if (context == null || !(context instanceof Activity)) {
            if (accReceiver != null) {
                accReceiver.onReceiveValue(null);
            }
            return;
        }

        Activity activity = (Activity)context;

        // A still-valid session skips the login screen and only refreshes the profile, with
        // relogin allowed if that fetch reports an error.
        if (accountValid() && mTencent.isSessionValid()) {
            fillUserInfo(activity, accReceiver, true);
            return;
        }

        doLogin(activity, accReceiver);
    }

    // IHostShareCenter
    @Override
    public void share(Context context, int type, String url, String imageurl, String expand,
            String summary, int toApp, final ValueCallback<H5GameShareResult> callback) {
        // Any non-Activity context gets null. Otherwise a listener is stored and the bridge
        // activity runs the share, so the result arrives after the SDK finishes.
        if (context == null || !(context instanceof Activity)) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }

        final int callbackId = addCallback(new IQqConnectUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d(TAG, "complete: " + o);
                if (o == null || !(o instanceof JSONObject)) {
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                    return;
                }

                JSONObject jsonObject = (JSONObject) o;
                int ret = jsonObject.optInt("ret", -2);
                if (ret != 0) {
                    if (callback != null) {
                        callback.onReceiveValue(H5GameShareResult.createFailedResult(ret));
                    }
                    return;
                }

                if (callback != null) {
                    // A success result records only which target was used.
                    callback.onReceiveValue(H5GameShareResult.createShareResult(toApp));
                }
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(TAG, "failed: " + uiError.errorCode + "-" + uiError.errorMessage);
                if (callback != null) {
                    callback.onReceiveValue(H5GameShareResult.createFailedResult(uiError.errorCode));
                }
            }

            @Override
            public void onError(int errorCode, String reason) {
                Log.d(TAG, "failed: " + errorCode + "-" + reason);
                if (callback != null) {
                    callback.onReceiveValue(H5GameShareResult.createFailedResult(errorCode));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onReceiveValue(H5GameShareResult.createCancelResult());
                }
            }
        });

        Intent intent = new Intent();
        intent.setAction(QCBridgeActivityBase.ACTION_SHARE);
        intent.setPackage(context.getApplicationInfo().packageName);
        intent.putExtra(QCBridgeActivityBase.EXTRA_CALLBACK_ID, callbackId);
        intent.putExtra(QCBridgeActivityBase.EXTRA_SHARE_TO_APP, toApp);

        // For any toApp other than 3 or 4 the bundle stays empty, and startQQShare in the bridge
        // then reports -101.
        Bundle bundle = new Bundle();
        if (toApp == 4) {
            bundle.putInt("req_type", 1);
            bundle.putString("title", expand);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", url);
            bundle.putString("imageUrl", imageurl);
        } else if (toApp == 3) {
            bundle.putInt("req_type", 1);
            bundle.putString("title", expand);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", url);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageurl);
            bundle.putStringArrayList("imageUrl", imageUrls);
        }

        intent.putExtra(QCBridgeActivityBase.EXTRA_SHARE_BUNDLE, bundle);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            getAndRemoveCallback(callbackId);
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        }
    }

    /**
     * With no user center, visitUserCenter below is left empty.
     */
    @Override
    public boolean supportUserCenter() {
        return false;
    }

    @Override
    public void visitUserCenter(int callbackId, String cb) {
    }
}

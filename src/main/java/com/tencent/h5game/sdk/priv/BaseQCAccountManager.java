/*
 * Keeps one set of account credentials in memory for an IHostAccountManager and answers account
 * and token queries from those fields. The fields are copied to and from a private
 * SharedPreferences file named QC_ACCOUNT. Subclasses must set mApp before calling
 * doLoadIdentification or doSaveIdentification, since both open preferences through it.
 * refreshToken wipes every field and hands the callback to AuthExpiredTask on a new thread.
 * getRespFromUrl is a standalone helper that sends an HTTPS GET with query parameters and returns
 * the body as text.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;
import com.tencent.h5game.sdk.interfaces.IHostAccountManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

/**
 * 基本的QQ账号管理器的代码实现，如果宿主要使用QQ登录授权，直接保存token到SharedPref里好了。
 */
public abstract class BaseQCAccountManager implements IHostAccountManager {

    /**
     * Every credential field starts as an empty string rather than null, so the getters and the
     * TextUtils.isEmpty checks work before anything is loaded.
     */
    protected String mOpenId = "";
    protected String mAccessToken = "";
    protected String mPayToken = "";
    protected String mPf = "";
    protected String mPfKey = "";
    protected String mExpires = "";
    protected String mAvatar = "";
    protected String mNickName = "";

    /**
     * Stays null until a subclass assigns it, and both preference helpers dereference it.
     */
    protected Context mApp = null;

    @Override
    public void getExistAccount(int loadingIndex, ValueCallback callback) {
        if (callback != null) {
            callback.onReceiveValue(
                    H5GameHostAccount.createQQOpenAccount(mOpenId, mAccessToken, mNickName, mAvatar));
        }
    }

    @Override
    public String getOtherToken(int account_type, String openid, int tokentype) {
        if (null != openid && openid.equals(mOpenId)) {
            if (tokentype == 1) {
                return mPayToken;
            } else if (tokentype == 2) {
                return mPfKey;
            } else if (tokentype == 3) {
                return mPf;
            }
        }
        return "";
    }

    @Override
    public void getToken(int loadingIndex, String openid, ValueCallback callback) {
        if (callback != null) {
            callback.onReceiveValue(mAccessToken);
        }
    }

    @Override
    public void refreshToken(int account_type, String openid, ValueCallback
            callback) {
        // Clearing happens on the caller's thread before the task starts. Until new values are
        // written, accountValid is false and getToken yields an empty string.
        mOpenId = "";
        mAccessToken = "";
        mPayToken = "";
        mPf = "";
        mPfKey = "";
        mExpires = "";
        mAvatar = "";
        mNickName = "";
        new Thread(new AuthExpiredTask(this, callback)).start();
    }


    /**
     * openId, access token and expiry must all be non-empty; pay token, pf and the profile fields
     * are not checked.
     */
    protected boolean accountValid() {
        return (!TextUtils.isEmpty(mOpenId)
                && !TextUtils.isEmpty(mAccessToken)
                && !TextUtils.isEmpty(mExpires));
    }

    protected void doLoadIdentification() {
        // Each key defaults to an empty string, so a missing file leaves every field empty rather
        // than null.
        SharedPreferences sp = mApp.getSharedPreferences("QC_ACCOUNT", Context.MODE_PRIVATE);
        this.mOpenId = sp.getString("openId", "");
        this.mAccessToken = sp.getString("accessToken", "");
        this.mExpires = sp.getString("expires", "");
        this.mPayToken = sp.getString("payToken", "");
        this.mPf = sp.getString("pf", "");
        this.mPfKey = sp.getString("pfKey", "");
        this.mNickName = sp.getString("nickName", "");
        this.mAvatar = sp.getString("avatar", "");
    }

    protected void doSaveIdentification() {
        SharedPreferences.Editor editor = mApp.getSharedPreferences("QC_ACCOUNT", Context.MODE_PRIVATE).edit();
        editor.putString("openId", this.mOpenId);
        editor.putString("accessToken", this.mAccessToken);
        editor.putString("expires", this.mExpires);
        editor.putString("payToken", this.mPayToken);
        editor.putString("pf", this.mPf);
        editor.putString("pfKey", this.mPfKey);
        editor.putString("nickName", this.mNickName);
        editor.putString("avatar", this.mAvatar);
        // commit writes synchronously, blocking the calling thread until the file is stored.
        editor.commit();
    }

    /**
     * Builds the query by appending each map entry in the map's iteration order. The first entry
     * is prefixed with ? and the rest with &, and keys and values are inserted as given. For
     * example, base U with entries a=1 then b=2 becomes U?a=1&b=2.
     */
    public static String getRespFromUrl(String url, HashMap params) {
        InputStream is = null;
        try {
            String param;
            boolean first = true;
            // The loop's update clause appends the separator-and-pair string built in the body to
            // url after each pass.
            for (Iterator it = params.keySet().iterator(); it.hasNext(); url = url + param) {
                String key = (String) it.next();
                String value = (String) params.get(key);
                if (first) {
                    param = "?";
                    first = false;
                } else {
                    param = "&";
                }
                param = param + key + "=" + value;
            }

            // The cast requires an https URL; another scheme throws ClassCastException, which
            // neither catch below handles.
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            // Hostname matching is delegated to the platform default verifier through
            // PlatformHostnameVerifier.
            urlConnection.setHostnameVerifier(new PlatformHostnameVerifier());
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");

            is = urlConnection.getInputStream();
            byte[] bytes = new byte[1024];

            int count;
            String resp = "";
            // Each chunk is decoded with the platform default charset and concatenated; the loop
            // ends when read returns -1 at end of stream.
            while ((count = is.read(bytes)) > 0) {
                resp = resp + new String(bytes, 0, count);
            }

            return resp;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on both success and failure paths, and errors from close are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

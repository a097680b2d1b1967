package com.tencent.mtt.game.base.impl.jsimpl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;

import org.json.JSONObject;

/**
 * The page's "package" service. Action "getVersion" answers the versionCode of the app named by
 * args.packageName, or -1 when it is not installed.
 */
public class jsPackages implements MockX5JsBridge.IJsImpl {
    private BaseWebView webView;

    public jsPackages(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public void destroy() {
        webView = null;
    }

    @Override
    public String exec(String action, String callbackId, JSONObject args) {
        // Any other action, missing args or no context returns null.
        if (!"getVersion".equals(action) || args == null || GameUtils2.getContext() == null) {
            return null;
        }
        try {
            // Flags 0 ask only for the basic package info, which holds versionCode.
            PackageInfo info = GameUtils2.getContext().getPackageManager().getPackageInfo(args.optString("packageName"), 0);
            // The answer is given at once as text, for example "123". callbackId is not used.
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // -1 can never be a real version, so the page can tell an app that is not installed.
            return "-1";
        }
    }
}

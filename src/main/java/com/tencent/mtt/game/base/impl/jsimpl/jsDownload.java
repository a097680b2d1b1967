package com.tencent.mtt.game.base.impl.jsimpl;

import com.tencent.mtt.game.base.api.LoadCallback;
import com.tencent.mtt.game.base.impl.DownloadTaskManager;
import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "download" service. Action "start" downloads args.url (with args.name and args.hash)
 * and reports each event to the page's callback: {"event":"start"|"progress"|"ready"|"error", ...}.
 */
public class jsDownload implements MockX5JsBridge.IJsImpl {
    private BaseWebView webView;

    public jsDownload(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public void destroy() {
        webView = null;
    }

    @Override
    public String exec(String action, final String callbackId, JSONObject args) {
        if (!"start".equals(action) || args == null) {
            return null;
        }
        String url = args.optString("url");
        boolean started = DownloadTaskManager.getInstance().startDownload(url, args.optString("name"), args.optString("hash"),
                new LoadCallback() {
                    @Override
                    public void onStart(String key) {
                        report(callbackId, "start", key, null, true, true);
                    }

                    @Override
                    public void onProgress(String key, int progress) {
                        report(callbackId, "progress", key, String.valueOf(progress), true, true);
                    }

                    @Override
                    public void onFileReady(String key, String path, String filename) {
                        report(callbackId, "ready", key, path + "/" + filename, true, false);
                    }

                    @Override
                    public void onError(String key) {
                        report(callbackId, "error", key, null, false, false);
                    }
                });
        return String.valueOf(started);
    }

    private void report(String callbackId, String event, String url, String value, boolean success, boolean keep) {
        if (webView == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("event", event);
            result.put("url", url);
            if (value != null) {
                result.put("value", value);
            }
            webView.callbackToJs(callbackId, result, success, keep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

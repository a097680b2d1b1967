/*
 * Wraps a host web view from HostWebViewFactory and binds two JavaScript interfaces to it, "tbsJs"
 * and "tbs_bridge". Page calls on tbs_bridge reach MockX5JsBridge, which asks the subclass's
 * createJsImpl for a handler per service name. Handlers answer through callbackToJs, which loads a
 * javascript: URL calling tbs_bridge.callbackFromNative in the page. loadUrl moves work onto the
 * main thread through LoadUrlTask, and destroy releases the bridge's handlers before the host
 * view.
 */
package com.tencent.mtt.game.base.impl.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.h5game.sdk.interfaces.HostWebViewFactory;
import com.tencent.h5game.sdk.interfaces.IHostWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.JsExtensions;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebView
{
    private Context context;
    private Handler handler;
    private MockX5JsBridge jsBridge;
    private IHostWebView webView;

    public BaseWebView(Context context)
    {
        this.context = context;
        webView = HostWebViewFactory.createHostWebView(context);
        // Bound to the main looper, so tasks posted here run on the UI thread whatever thread
        // built this object.
        handler = new Handler(Looper.getMainLooper());
        // The bridge keeps this reference so it can call createJsImpl lazily on a service's first
        // use.
        jsBridge = new MockX5JsBridge(this);
        // 添加 jsExtensions接口，实现 JS 扩展调用
        webView.addJavascriptInterface(new JsExtensions(context), "tbsJs");
        // Page scripts reach the bridge under this name, and callbackToJs calls back into the same
        // name.
        webView.addJavascriptInterface(jsBridge, "tbs_bridge");
    }

    /**
     * Returns the handler for a service name, or null; the bridge caches the result, but a null is
     * looked up again on the next call.
     */
    public abstract MockX5JsBridge.IJsImpl createJsImpl(String name);

    public void destroy()
    {
        // The bridge goes first, calling destroy on every cached handler while the host view still
        // exists.
        jsBridge.destroy();
        if (this.webView != null)
        {
            this.webView.destroy();
        }
    }

    public void setWebViewClient(DefaultWebViewClient client)
    {
        if (this.webView != null)
        {
            this.webView.setWebViewClient(client);
        }
    }

    public void setCookie(String url, List cookies)
    {
        if (this.webView != null)
        {
            this.webView.setCookie(url, cookies);
        }
    }

    /**
     * For callbackId "7", result {"a":1} and keep true, the URL becomes
     * javascript:tbs_bridge.callbackFromNative("7","{\"data\":{\"a\":1},\"keep\":true}"); a null
     * callbackId becomes the string "null".
     */
    public void callbackToJs(String callbackId, JSONObject result, boolean success, boolean keep)
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("data", result);
            jsonObj.put("keep", keep);
            // both arguments are passed as escaped JS string literals
            String evaluate = "javascript:tbs_bridge.callbackFromNative(" + JSONObject.quote(String.valueOf(callbackId)) + "," + JSONObject.quote(jsonObj.toString()) + ");";
            // Calls the host view directly rather than this class's loadUrl, so no switch to the
            // main thread happens here.
            webView.loadUrl(evaluate);
        }catch (JSONException e)
        {
            // On a JSON error the callback is only logged and the page receives nothing.
            e.printStackTrace();
        }
    }

    public View getView()
    {
        if (this.webView != null)
        {
            return this.webView.getView();
        }
        return null;
    }

    public void loadUrl(String url)
    {
        // Off the main thread the same call is re-posted; when LoadUrlTask runs it, this check
        // passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(new LoadUrlTask(this, url));
            return;
        }
        if (this.webView != null)
        {
            this.webView.loadUrl(url);
        }
    }

    public void onPause()
    {
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    public void onResume()
    {
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    public void pauseTimers()
    {
        if (this.webView != null) {
            this.webView.pauseTimers();
        }
    }

    public void resumeTimers()
    {
        if (this.webView != null) {
            this.webView.resumeTimers();
        }
    }

    public Context getContext(){
        return context;
    }
}

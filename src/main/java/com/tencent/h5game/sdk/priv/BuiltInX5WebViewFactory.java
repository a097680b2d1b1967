/*
 * Builds X5-engine web views and hides each one behind the IHostWebView interface. createWebView
 * constructs an X5HostWebView. Its constructor configures the engine WebView and attaches a chrome
 * client plus an X5WebChromeClientExtension, and most interface methods then forward straight to
 * that view. A host IHostWebViewClient set later is wrapped in an X5WebViewClient bound to the
 * same X5HostWebView, so host callbacks receive the wrapper rather than the raw engine view.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.view.View;

import com.tencent.h5game.sdk.interfaces.IHostWebView;
import com.tencent.h5game.sdk.interfaces.IHostWebViewClient;
import com.tencent.h5game.sdk.interfaces.IHostWebViewFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Iterator;
import java.util.List;

public class BuiltInX5WebViewFactory implements IHostWebViewFactory {

    static class X5HostWebView implements IHostWebView {

        /**
         * Retained only for setCookie, which needs a Context for CookieSyncManager.createInstance.
         */
        private Context context;
        private WebView webView;

        public X5HostWebView(Context context) {
            webView = new WebView(context);
            this.context = context;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAppCacheEnabled(true);
            // The settings extension may be null or may throw. Either way only the AR-mode switch
            // is skipped, the Throwable is printed, and construction carries on.
            try {
                if (webView.getSettingsExtension() != null) {
                    webView.getSettingsExtension().setARModeEnable(false);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            // Both chrome clients are installed before any page can load, and the extension
            // receives this wrapper rather than the raw view.
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebChromeClientExtension(new X5WebChromeClientExtension(this));
        }

        @Override
        public void addJavascriptInterface(Object object, String s) {
            webView.addJavascriptInterface(object, s);
        }

        @Override
        public void destroy() {
            webView.destroy();
        }

        @Override
        public String getUAString() {
            return webView.getSettings().getUserAgentString();
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void onPause() {
            webView.onPause();
        }

        @Override
        public void onResume() {
            webView.onResume();
        }

        @Override
        public void pauseTimers() {
            webView.pauseTimers();
        }

        @Override
        public void resumeTimers() {
            webView.resumeTimers();
        }

        @Override
        public void setCookie(String urlString, List cookies) {
            // A null list is ignored. Each element is cast to String and stored for urlString
            // through the shared CookieManager instance. A non-String element therefore throws
            // ClassCastException after the earlier cookies are already set.
            if (cookies != null) {
                CookieSyncManager.createInstance(context);
                String cookieString = urlString.toString();
                Iterator iter = cookies.iterator();
                while (iter.hasNext()) {
                    String eachCookie = (String) iter.next();
                    CookieManager.getInstance().setCookie(cookieString, eachCookie);
                }
            }
        }

        @Override
        public void setUAString(String userAgent) {
            webView.getSettings().setUserAgentString(userAgent);
        }

        @Override
        public void setWebViewClient(final IHostWebViewClient client) {
            webView.setWebViewClient(new X5WebViewClient(this, client));
        }
    }

    public BuiltInX5WebViewFactory() {

    }

    @Override
    public IHostWebView createWebView(Context context) {
        // Every call yields a new, independently configured view; nothing is cached between calls.
        return new X5HostWebView(context);
    }
}

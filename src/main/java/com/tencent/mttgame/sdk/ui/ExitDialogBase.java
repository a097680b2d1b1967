/*
 * A WebViewDialog that keeps the URL given at construction and loads it into its web view only
 * when exitGame is called; its error and load hooks do nothing, and shouldOverrideUrl returns
 * false for every URL.
 */
package com.tencent.mttgame.sdk.ui;

import android.content.Context;

import com.tencent.mtt.game.internal.recharge.WebViewDialog;

public class ExitDialogBase extends WebViewDialog {

    private String gameUrl;

    public ExitDialogBase(Context context, String url) {
        super(context);
        this.gameUrl = url;
    }

    @Override
    protected void onError(int errorCode, String description, String failingUrl) {
    }

    @Override
    protected void onLoaded() {
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    public void exitGame() {
        this.webView.loadUrl(gameUrl);
    }
}

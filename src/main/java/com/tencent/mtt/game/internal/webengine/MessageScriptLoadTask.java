/*
 * Runs a page-message script built by GameEngineAdapter.game_engine_send_msg through the adapter's
 * web view proxy, and skips it when no proxy exists.
 */
package com.tencent.mtt.game.internal.webengine;

class MessageScriptLoadTask implements Runnable {
    final GameEngineAdapter owner;
    final String script;

    MessageScriptLoadTask(GameEngineAdapter owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    public void run() {
        if (owner.mWebViewProxy != null) {
            owner.mWebViewProxy.loadUrl(script);
        }
    }
}

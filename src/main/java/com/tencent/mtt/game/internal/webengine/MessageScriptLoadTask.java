package com.tencent.mtt.game.internal.webengine;

/**
 * Loads a message script built by game_engine_send_msg; skipped when no web view proxy exists.
 */
class MessageScriptLoadTask implements Runnable {
    final GameEngineAdapter owner;
    final String script;

    MessageScriptLoadTask(GameEngineAdapter owner0, String script0) {
        owner = owner0;
        script = script0;
    }

    public void run() {
        if (owner.mWebViewProxy != null) {
            owner.mWebViewProxy.loadUrl(script);
        }
    }
}

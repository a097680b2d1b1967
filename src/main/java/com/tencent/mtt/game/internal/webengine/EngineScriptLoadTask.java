/*
 * Runs a javascript: URL built by GameEngineAdapter.game_engine_invoke_method through the
 * adapter's web view proxy, and does nothing if no proxy was obtained.
 */
package com.tencent.mtt.game.internal.webengine;

class EngineScriptLoadTask implements Runnable {
    final GameEngineAdapter owner;
    final String script;

    EngineScriptLoadTask(GameEngineAdapter owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    public void run() {
        if (owner.mWebViewProxy != null) {
            owner.mWebViewProxy.loadUrl(script);
        }
    }
}

/*
 * Receives the listener's answer on whether downloading may go ahead. It fetches the plugin handle
 * for the downloader's current runtime and does nothing when there is none. True starts that
 * plugin's preparation, while false or null reports code -2 with raw code 0.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.GameView;

class PrepareResultCallback implements ValueCallback{


    final GamePlayerEngineDownloader engine;


    PrepareResultCallback (GamePlayerEngineDownloader engine) {
        this.engine = engine;
    }

    /**
     * 收到是否继续下载的通知
     */
    public void onReceiveValue(Boolean value) {
        GameView handle = engine.getPluginHandle(engine.currentIndex);
        if (handle == null) {
            return;
        }
        if (value != null && value) {
            engine.prepareSession(handle);
        } else {
            engine.reportProgress(engine.gameInfo, -2, 0);
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        onReceiveValue((Boolean) value);
    }
}

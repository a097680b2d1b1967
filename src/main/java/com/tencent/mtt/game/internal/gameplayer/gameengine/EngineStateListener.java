/*
 * Callback contract for loading a game engine. It reports the start and end of preparation,
 * preparation and load progress, success with the loaded engine interface, failure with a stage
 * and an error code, cancellation, stopping, and final destruction. checkPrepared lets the
 * listener say, before any download begins, whether local preparation is needed; it gets a
 * ValueCallback for handing back its answer.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.smtt.gameengine.IGameEngine;

public interface EngineStateListener {
    /**
     * 加载Engine动作开始
     */
    public void onStart(GameEngine engine);

    /**
     * 加载Engine完成准备动作
     */
    public void onFinish(GameEngine engine);

    /**
     * engine加载成功了
     */
    public void onSuccess(GameEngine engine, IGameEngine gameEngineInterface);

    /**
     * Engine加载失败了
     */
    public void onFailed(GameEngine engine, int stage, int errorCode);

    /**
     * 加载Engine开始准备
     */
    public void onPrepareProgress(GameEngine engine, int progress);

    /**
     * 加载engine过程
     */
    public void onProgress(GameEngine engine, int progress);

    /**
     * 加载Engine取消了
     */
    public void onCancel(GameEngine engine);

    /**
     * 询问该engine需要本地准备，在开始下载前完成
     * @param callback 是否需要在取消准备前，完成下载等动作。
     */
    public boolean checkPrepared(PluginInstallTask.InstallInfo installInfo, ValueCallback callback);

    /**
     * Reports that loading has stopped; onDestroy is the separate signal that resources can be
     * released.
     */
    public void onStop(GameEngine engine);

    /**
     * 完全结束了，可以释放掉资源
     */
    public void onDestroy(GameEngine engine);

}

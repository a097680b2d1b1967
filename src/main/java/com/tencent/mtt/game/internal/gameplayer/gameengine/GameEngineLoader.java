/*
 * Runs one engine load as a status machine and caches the class loaders that load engine jars.
 * start moves status 0 to 1, fires onInstallStart and posts CheckPluginRunnable to PrimaryThread.
 * Results come back as handler messages on the main looper, where 0 starts engine creation and 1
 * or 2 set status 4 or 2. Subclasses supply prepare and createEngine.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.mtt.game.base.thread.PrimaryThread;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox.RestrictedClassLoader;
import com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox.SandboxManager;
import com.tencent.smtt.gameengine.IGameEngine;

import dalvik.system.DexClassLoader;

import java.util.HashMap;
import java.util.Map;

public abstract class GameEngineLoader implements Handler.Callback {
    /**
     * Static and shared by every loader, keyed by jar path; an entry is dropped when loading an
     * engine through it fails.
     */
    protected static Map classLoaders = new HashMap();
    protected Context context;
    protected IGameEngine engine;
    protected int failCode = 0;
    protected EngineLoadListener listener;
    private boolean mainThread;
    protected String engineName = "";
    protected GameEngine gameInfo;
    protected Handler handler;
    private int status = 0;

    public interface EngineLoadListener {
        void onInstallFail(GameEngine gameEngine, int failCode);

        void onInstallStart(GameEngine gameEngine);

        void onInstallSuccess(GameEngine gameEngine, IGameEngine engine);
    }

    protected abstract IGameEngine createEngine();

    protected abstract boolean prepare();

    public GameEngineLoader(Context context, GameEngine info, EngineLoadListener listener) {
        this.context = context;
        this.gameInfo = info;
        this.listener = listener;
        // Bound to the main looper, so handleMessage and the listener calls it triggers run on the
        // main thread, whichever thread sent the message.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    protected IGameEngine loadEngine(String jarPath, String soDirPath) {
        IGameEngine loadedEngine = null;
        try {
            Log.d("GamePlayerEngineInstaller", "GameEnginePlayer.installPlugin jar path:" + jarPath);
            Log.d("GamePlayerEngineInstaller", "GameEnginePlayer.installPlugin so dir path:" + soDirPath);
            // Loads the fixed engine class through the sandboxed class loader and calls its
            // Context constructor; any Throwable, such as a missing class or a failed cast, leaves
            // loadedEngine null.
            loadedEngine = (IGameEngine) getClassLoader(this.context, jarPath, soDirPath).loadClass("com.tencent.qb.plugin.gameengine.GameEngine").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{this.context});
        } catch (Throwable e) {
            Log.d("GamePlayerEngineInstaller", "Exception:" + e.getMessage());
            e.printStackTrace();
        }
        if (loadedEngine == null) {
            Log.d("GamePlayerEngineInstaller", "installPlugin failed");
            // The next call for this jar then builds a fresh class loader instead of reusing this
            // one.
            classLoaders.remove(jarPath);
        }
        return loadedEngine;
    }

    protected DexClassLoader getClassLoader(Context context, String jarPath, String soDirPath) {
        DexClassLoader loader = (DexClassLoader) classLoaders.get(jarPath);
        if (loader == null) {
            Log.d("GamePlayerEngineInstaller", "createClassLoader jar path:" + jarPath);
            Log.d("GamePlayerEngineInstaller", "createClassLoader sodir path:" + soDirPath);
            RestrictedClassLoader newLoader = new RestrictedClassLoader(jarPath, this.context.getDir("game_engine_" + this.gameInfo.getName(), Context.MODE_PRIVATE).getAbsolutePath(), soDirPath);
            if (newLoader != null) {
                classLoaders.put(jarPath, newLoader);
            }
            loader = newLoader;
        }
        // Called with the current game on every call, cache hits included.
        SandboxManager.enableSandbox(this.gameInfo, loader);
        return loader;
    }

    public void start() {
        setStatus(1);
    }

    /**
     * Callbacks fire only on the changes 0 to 1, 1 to 2 and 1 to 4, but the new value is always
     * stored; e.g. start after a failure moves 2 to 1 with no callback and no new check.
     */
    public synchronized void setStatus(int newStatus) {
        if (newStatus == 1) {
            if (this.status == 0) {
                this.listener.onInstallStart(this.gameInfo);
                checkPluginAsync();
            }
        } else if (newStatus == 2 && this.status == 1) {
            this.listener.onInstallFail(this.gameInfo, this.failCode);
        }
        if (newStatus == 4 && this.status == 1) {
            this.listener.onInstallSuccess(this.gameInfo, this.engine);
        }
        this.status = newStatus;
    }

    private void checkPluginAsync() {
        PrimaryThread.getInstance().post(new CheckPluginRunnable(this));
    }

    protected boolean isMainThread() {
        boolean isMainThread = false;
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                isMainThread = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMainThread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 0 means prepare succeeded, 1 that an engine was built off the main thread, and 2 that a
        // step failed; other codes return false so they are left unhandled.
        if (msg.what == 0) {
            createEngineAsync();
            return true;
        } else if (msg.what == 2) {
            setStatus(2);
            return true;
        } else if (msg.what != 1) {
            return false;
        } else {
            setStatus(4);
            return true;
        }
    }

    private void createEngineAsync() {
        Runnable runable = new CreateEngineRunnable(this);
        if (this.mainThread) {
            runable.run();
        } else {
            PrimaryThread.getInstance().post(runable);
        }
    }
}

/*
 * Keeps one shared manager that starts engine loads by name and fans out their progress to every
 * caller waiting on that name. Two maps keyed by engine name hold the waiting listeners and the
 * single GameEngineLoadTask for that name. The manager is itself the EngineStateListener of each
 * task it creates, so each task event arrives here and is passed to every listener in the matching
 * list. onSuccess, onFailed and onPrepareProgress end a load: after notifying, they drop both the
 * listener list and the task, so the next request creates a new task. Other events leave both maps
 * as they are.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.smtt.gameengine.IGameEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GameEngineManager implements EngineStateListener {
    /**
     * Created on first call to getInstance and kept for the life of the process.
     */
    private static GameEngineManager instance;
    /**
     * Engine name to ArrayList of EngineStateListener; reads and writes happen while holding this
     * map's lock.
     */
    private HashMap listeners = new HashMap();
    /**
     * Engine name to its GameEngineLoadTask; at most one task per name.
     */
    private HashMap tasks = new HashMap();

    /**
     * Both the method modifier and the inner block lock the class object, so the nested lock is
     * reentrant and only one instance is ever created.
     */
    public static synchronized GameEngineManager getInstance() {
        GameEngineManager gameEngineManager;
        synchronized (GameEngineManager.class) {
            if (instance == null) {
                instance = new GameEngineManager();
            }
            gameEngineManager = instance;
        }
        return gameEngineManager;
    }

    private GameEngineManager() {
    }

    /**
     * An existing task is reused, so type only matters when the task is first created for that
     * name. Bit 1 sets optional and wins over bit 2: type 3 gives optional only, type 2 gives
     * preloaded, type 0 gives neither.
     */
    private void startLoad(Context context, String engineName, int type) {
        LogFacade.logEvent("GamePlayerEngineManager", "doLoadGameEngine" + engineName);
        synchronized (this.tasks) {
            GameEngineLoadTask loader = (GameEngineLoadTask) this.tasks.get(engineName);
            if (loader == null) {
                GameEngine info = new GameEngine(engineName);
                if ((type & 1) == 1) {
                    info.optional = true;
                } else if ((type & 2) == 2) {
                    info.preloaded = true;
                }
                loader = new GameEngineLoadTask(context, info, this);
                this.tasks.put(engineName, loader);
            }
            // Called for new and reused tasks alike; the task ignores it unless its status is 0.
            loader.start();
        }
    }

    /**
     * The listener is added before the load starts, so it is already in the list when the task
     * begins reporting.
     */
    public void loadGameEngine(Context context, String engineName, EngineStateListener listener, int flags) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(engineName);
            if (list == null) {
                list = new ArrayList();
                this.listeners.put(engineName, list);
            }
            // ArrayList.contains uses equals, so the same listener passed twice for one engine is
            // kept once; each call still reaches startLoad.
            if (!list.contains(listener)) {
                LogFacade.logEvent("GamePlayerEngineManager", "LoadGameEngine listener exist" + engineName);
                list.add(listener);
            }
        }
        startLoad(context, engineName, flags);
    }

    @Override
    public void onStart(GameEngine info) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onStart(info);
            }
        }
    }

    @Override
    public void onProgress(GameEngine info, int progress) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onProgress(info, progress);
            }
        }
    }

    @Override
    public void onFailed(GameEngine info, int errorCode, int curProgress) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onFailed(info, errorCode, curProgress);
            }
            this.listeners.remove(info.getName());
            this.tasks.remove(info.getName());
        }
    }

    @Override
    public void onSuccess(GameEngine info, IGameEngine engine) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onSuccess(info, engine);
            }
            this.listeners.remove(info.getName());
            this.tasks.remove(info.getName());
        }
    }

    /**
     * Stops the task but keeps its map entries, so a later load for the same name restarts the
     * same task from status 0. An unknown name does nothing.
     */
    public void stopLoadGameEngine(String engineName) {
        LogFacade.logEvent("GamePlayerEngineManager", "stopLoadGameEngine" + engineName);
        synchronized (this.tasks) {
            GameEngineLoadTask loader = (GameEngineLoadTask) this.tasks.get(engineName);
            if (loader != null) {
                loader.stop();
            }
        }
    }

    @Override
    public boolean checkPrepared(PluginInstallTask.InstallInfo info, ValueCallback callback) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.storagePath);
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "shouldWaitBeforeDownload no listener");
                return false;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((EngineStateListener) it.next()).checkPrepared(info, callback)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onFinish(GameEngine info) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onFinish(info);
            }
        }
    }

    @Override
    public void onPrepareProgress(GameEngine info, int progressValue) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onPrepareProgress(info, progressValue);
            }
            this.listeners.remove(info.getName());
            this.tasks.remove(info.getName());
        }
    }

    @Override
    public void onCancel(GameEngine info) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStop no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onCancel(info);
            }
        }
    }

    @Override
    public void onStop(GameEngine info) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onStop(info);
            }
        }
    }

    @Override
    public void onDestroy(GameEngine info) {
        synchronized (this.listeners) {
            ArrayList list = (ArrayList) this.listeners.get(info.getName());
            if (list == null) {
                LogFacade.logEvent("GamePlayerEngineManager", "onDownloadStart no listener");
                return;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((EngineStateListener) it.next()).onDestroy(info);
            }
        }
    }
}

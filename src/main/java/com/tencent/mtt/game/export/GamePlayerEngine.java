/*
 * Process-wide entry point that loads a dex through a provider on a background thread and then
 * obtains a game player manager from it by reflection. init must set the host context and provider
 * before getInstance or getGamePlayerManager. Once a loader is stored in the static field later
 * calls reuse it, and getGamePlayerManager blocks its caller for up to 1.5 seconds while the
 * thread works. It returns null if the loader is not ready in time or the manager's version
 * differs from VERSION.
 */
package com.tencent.mtt.game.export;

import android.content.Context;

import com.tencent.mtt.game.base.api2.FeatureFacade;
import com.tencent.mtt.game.base.api2.LogFacade;

public class GamePlayerEngine
{
  public static final int VERSION = 64;
  private boolean mIsDexLoading;
  /**
   * Monitor for wait and notify shared by loadDex, setDexLoader and initGamePlayerManager; it
   * guards mDexLoader, mIsDexLoading and mGamePlayerManager.
   */
  Object mDexLoadSync = new Object();
  private IGamePlayerManager mGamePlayerManager;
  public static String sRscDexPath;
  public static String sDstDexPath;
  public static DexLoader mDexLoader;
  static IGamePlayerDexLoaderProvider mDexProvider;
  private static IGamePlayerPrivateResolver mResolver;
  public static Context sHostContext;
  public static Context sResContext;
  public static String sSoLoadPath;
  private static final String GAME_MANAGER_CLASS_NAME = "com.tencent.mtt.game.internal.gameplayer.GamePlayerManager";
  private static GamePlayerEngine sInstance;
  
  public static synchronized GamePlayerEngine getInstance()
  {
    if (sInstance == null) {
      sInstance = new GamePlayerEngine(sHostContext);
    }
    return sInstance;
  }
  
  /**
   * The context passed in is used only when init has not set one; if both are null the constructor
   * throws.
   */
  protected GamePlayerEngine(Context context) {
    if (sHostContext == null) {
      sHostContext = context;
    }
    if (sHostContext == null) {
      throw new NullPointerException("you should call VideoEngine.init first!");
    }
    FeatureFacade.init(sHostContext);
  }
  
  public static void init(Context context, Context resContext, String rscdex, String dstdex, IGamePlayerDexLoaderProvider provider)
  {
    sHostContext = context;
    sResContext = resContext;
    sRscDexPath = rscdex;
    sDstDexPath = dstdex;
    mDexProvider = provider;
  }
  
  private IGamePlayerManager initGamePlayerManager() {
    synchronized (mDexLoadSync) {
      // The manager is fetched only once it is still null, so a failed lookup is retried on the
      // next call.
      if ((mDexLoader != null) && (mGamePlayerManager == null)) {
        mGamePlayerManager = ((IGamePlayerManager)mDexLoader
          .invokeStaticMethod(GAME_MANAGER_CLASS_NAME, "getInstance", (Class[])null, new Object[0]));
        if (mGamePlayerManager != null) {
          // The resolver is handed over only at creation; setting it later does not reach an
          // existing manager.
          mGamePlayerManager.setGamePlayerPrivateResolver(mResolver);
        }
      }
      LogFacade.logEvent("VideoEngine", "initVideoManager mVideoManager= " + mGamePlayerManager);
      // Only a manager of the matching version is handed out
      if ((mGamePlayerManager != null) && (VERSION == mGamePlayerManager.getVersion())) {
        return mGamePlayerManager;
      }
    }
    return null;
  }
  
  private void loadDex() {
    LogFacade.logEvent("VideoEngine", "loadDex " + Thread.currentThread());
    synchronized (mDexLoadSync) {
      // If a loader already exists the method returns at once without waiting.
      if (mDexLoader == null) {
        // A caller arriving while a load is running starts no second thread but still waits.
        if (!mIsDexLoading) {
          mIsDexLoading = true;
          LogFacade.logEvent("VideoEngine", "start load" + Thread.currentThread());
          new DexLoadThread(this).start();
        }
        // Wait up to 1.5s for the loader thread to deliver the dex loader
        try {
          LogFacade.logEvent("VideoEngine", "mDexLoader wait " + Thread.currentThread());
          // Waiting releases the lock so the loader thread can enter setDexLoader; on timeout the
          // caller proceeds and initGamePlayerManager returns null.
          mDexLoadSync.wait(1500L);
          LogFacade.logEvent("VideoEngine", "mDexLoader wait done");
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  public static void setGamePlayerPrivateResolver(IGamePlayerPrivateResolver resolver) {
    mResolver = resolver;
  }
  
  public static void setSoLoadPath(String path) {
    sSoLoadPath = path;
  }
  
  /**
   * Synchronized on the engine so callers run the load and init steps one at a time.
   */
  public synchronized IGamePlayerManager getGamePlayerManager() {
    LogFacade.logEvent("VideoEngine", "getVideoManager begin " + Thread.currentThread());
    loadDex();
    return initGamePlayerManager();
  }
  
  /**
   * Returns -1 when no matching manager is available; it runs the full load and may block.
   */
  public int getVersion() {
    IGamePlayerManager manager = getGamePlayerManager();
    if (manager != null) {
      return manager.getVersion();
    }
    return -1;
  }
  
  void setDexLoader(DexLoader loader)
  {
    LogFacade.logEvent("VideoEngine", "mDexLoader setDexLoader " + loader);
    synchronized (mDexLoadSync) {
      mIsDexLoading = false;
      mDexLoader = loader;
      // Wakes every caller waiting in loadDex, not just the one that started the thread.
      mDexLoadSync.notifyAll();
    }
  }
  
  private static class DexLoadThread extends Thread {
    GamePlayerEngine mGamePlayerEngine;
    
    public DexLoadThread(GamePlayerEngine engine) {
      super("videoDexLoader");
      mGamePlayerEngine = engine;
    }
    
    @Override
    public void run() {
      // Relies on mDexProvider having been set by init; the class loader is built off the calling
      // thread.
      mGamePlayerEngine.setDexLoader(new DexLoader(GamePlayerEngine.mDexProvider.getDexClassLoader()));
    }
  }
}

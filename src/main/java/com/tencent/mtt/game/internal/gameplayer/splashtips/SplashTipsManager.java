package com.tencent.mtt.game.internal.gameplayer.splashtips;

import com.tencent.mtt.game.base.api2.FileFacade;
import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.internal.gameplayer.settings.GameSettingManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Process-wide holder of splash tips. It keeps them in memory and in a file, and accepts a new
 * list only when its timestamp is newer than the one stored in settings.
 */
public class SplashTipsManager
{
  private List tips;
  private Set listeners;
  private boolean loaded;
  /**
   * Both the clear-and-refill in saveTips and the copy in getShuffledTips hold this lock, so a
   * reader never sees the list between clear and addAll.
   */
  private Object lock = new Object();
  private static SplashTipsManager instance;

  public static synchronized SplashTipsManager getInstance()
  {
    if (instance == null)
    {
      instance = new SplashTipsManager();
    }
    return instance;
  }

  private SplashTipsManager()
  {
    this.tips = Collections.synchronizedList(new ArrayList());
  }

  private void saveToDisk(ArrayList paramArrayList)
  {
    // An empty list is not written, so the old file survives even though saveTips has already
    // emptied the list in memory.
    if ((paramArrayList == null) || (paramArrayList.size() <= 0))
    {
      return;
    }
    DataOutputStream localDataOutputStream = null;
    // Must match the path in loadFromDisk.
    String str = FileFacade.getStorageDir(GameUtils2.getContext()).getAbsolutePath() + File.separator + "x5_game_tips.dat";
    File localFile = new File(str);
    try
    {
      if (localFile.exists())
      {
        localFile.delete();
      }
      localFile.createNewFile();
      localDataOutputStream = new DataOutputStream(FileFacade.openOutput(localFile));
      // The file holds an int count and then each tip in writeUTF form, which is the layout
      // loadFromDisk reads back. writeUTF accepts at most 65535 encoded bytes per string.
      localDataOutputStream.writeInt(paramArrayList.size());
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        String localObject = (String)localIterator.next();
        LogFacade.logEvent("QBGameSplashTipsManager", "saveSplashTipsToDisk " + (String)localObject);
        // writeUTF cannot take null, so a null tip is stored as "".
        localObject = (String)localObject == null ? "" : (String)localObject;
        localDataOutputStream.writeUTF((String)localObject);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    finally
    {
      if (localDataOutputStream != null)
      {
        try
        {
          localDataOutputStream.close();
          localDataOutputStream.flush();
        }
        catch (IOException localIOException3)
        {
          localIOException3.printStackTrace();
        }
      }
    }
  }

  private void notifyShow()
  {
    if (this.listeners != null)
    {
      Iterator localIterator = this.listeners.iterator();
      while (localIterator.hasNext())
      {
        SplashTipsListener localSplashTipsListener = (SplashTipsListener)localIterator.next();
        localSplashTipsListener.onShow();
      }
    }
  }

  private void notifyHide()
  {
    if (this.listeners != null)
    {
      Iterator localIterator = this.listeners.iterator();
      while (localIterator.hasNext())
      {
        SplashTipsListener localSplashTipsListener = (SplashTipsListener)localIterator.next();
        localSplashTipsListener.onHide();
      }
    }
  }

  public void addListener(SplashTipsListener paramSplashTipsListener)
  {
    if (this.listeners == null)
    {
      this.listeners = Collections.synchronizedSet(new HashSet());
    }
    this.listeners.add(paramSplashTipsListener);
  }

  public synchronized void saveTips(ArrayList paramArrayList, long paramLong)
  {
    // An equal or older timestamp is ignored, so replaying the same update does nothing.
    if (paramLong <= getLastTimestamp())
    {
      return;
    }
    synchronized (this.lock)
    {
      this.tips.clear();
      this.tips.addAll(paramArrayList);
      saveToDisk(paramArrayList);
    }
    LogFacade.logEvent("QBGameSplashTipsManager", "saveSplashTipsToDisk timestamp" + paramLong);
    // The timestamp advances even if the disk write failed, because saveToDisk catches every
    // error.
    GameSettingManager.getInstance().setSplashTipsTime(paramLong);
    notifyShow();
  }

  public void ensureLoaded()
  {
    loadFromDisk();
  }

  public void removeListener(SplashTipsListener paramSplashTipsListener)
  {
    if (this.listeners == null)
    {
      return;
    }
    this.listeners.remove(paramSplashTipsListener);
  }

  public ArrayList getShuffledTips()
  {
    ArrayList localArrayList = new ArrayList();
    synchronized (this.lock)
    {
      localArrayList.addAll(this.tips);
      Collections.shuffle(localArrayList);
      return localArrayList;
    }
  }

  public long getLastTimestamp()
  {
    return GameSettingManager.getInstance().getSplashTipsTime();
  }

  public synchronized void loadFromDisk()
  {
    // The file is read at most once per instance; later calls only fire onHide.
    if (this.loaded)
    {
      notifyHide();
      return;
    }
    if (this.tips == null)
    {
      this.tips = Collections.synchronizedList(new ArrayList());
    }
    DataInputStream localDataInputStream = null;
    String str = FileFacade.getStorageDir(GameUtils2.getContext()).getAbsolutePath() + File.separator + "x5_game_tips.dat";
    File localFile = new File(str);
    try
    {
      localDataInputStream = new DataInputStream(FileFacade.openInput(localFile));
      // If the file is missing or short, the exception is caught and the tips read so far are
      // kept. loaded is still set, so the file is not read again.
      int i = localDataInputStream.readInt();
      for (int j = 0; j < i; j++)
      {
        String localObject1 = localDataInputStream.readUTF();
        // Appends rather than replaces, so tips saved before the first load remain alongside the
        // ones read from the file.
        this.tips.add(localObject1);
        LogFacade.logEvent("QBGameSplashTipsManager", "loadSplashTips " + (String)localObject1);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localDataInputStream != null)
      {
        try
        {
          localDataInputStream.close();
        }
        catch (IOException localIOException3)
        {
          localIOException3.printStackTrace();
        }
      }
    }
    this.loaded = true;
    notifyHide();
  }

  public static abstract interface SplashTipsListener
  {
    public abstract void onShow();

    public abstract void onHide();
  }
}

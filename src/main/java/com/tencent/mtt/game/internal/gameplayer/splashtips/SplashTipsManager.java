/*
 * Keeps one process-wide list of splash tip strings in memory and in a file in the storage
 * directory. The file holds an int count followed by that many UTF strings. saveTips accepts a
 * batch only if its timestamp is newer than the one stored in GameSettingManager; it then replaces
 * the list, rewrites the file, records the timestamp and calls onShow on the listeners.
 * loadFromDisk reads the file only on its first call and calls onHide on every call.
 * getShuffledTips returns a shuffled copy of the list.
 */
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

public class SplashTipsManager
{
  private List tips;
  private Set listeners;
  /**
   * Set after the first load attempt even if reading failed, so the file is not read again.
   */
  private boolean loaded;
  /**
   * Guards the multi-step operations on tips (clear plus addAll, copy plus shuffle) so that a
   * reader never copies a half-replaced list.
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

  private void saveToDisk(ArrayList newTips)
  {
    // An empty batch leaves the previous file as it was, even though saveTips has already emptied
    // the in-memory list.
    if ((newTips == null) || (newTips.size() <= 0))
    {
      return;
    }
    DataOutputStream out = null;
    String path = FileFacade.getStorageDir(GameUtils2.getContext()).getAbsolutePath() + File.separator + "x5_game_tips.dat";
    File file = new File(path);
    try
    {
      // Deleting and recreating the file ensures no data from a longer earlier write is left after
      // the new contents.
      if (file.exists())
      {
        file.delete();
      }
      file.createNewFile();
      out = new DataOutputStream(FileFacade.openOutput(file));
      out.writeInt(newTips.size());
      Iterator iterator = newTips.iterator();
      while (iterator.hasNext())
      {
        String tip = (String)iterator.next();
        LogFacade.logEvent("QBGameSplashTipsManager", "saveSplashTipsToDisk " + tip);
        // writeUTF does not accept null, so null tips are stored as empty strings.
        tip = tip == null ? "" : tip;
        out.writeUTF(tip);
      }
    }
    catch (Throwable e)
    {
      // A failure partway through is only logged; the file may then hold fewer strings than its
      // count says, and loadFromDisk's catch absorbs the early end.
      e.printStackTrace();
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
          out.flush();
        }
        catch (IOException closeError)
        {
          closeError.printStackTrace();
        }
      }
    }
  }

  private void notifyShow()
  {
    if (this.listeners != null)
    {
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext())
      {
        SplashTipsListener listener = (SplashTipsListener)iterator.next();
        listener.onShow();
      }
    }
  }

  private void notifyHide()
  {
    if (this.listeners != null)
    {
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext())
      {
        SplashTipsListener listener = (SplashTipsListener)iterator.next();
        listener.onHide();
      }
    }
  }

  public void addListener(SplashTipsListener listener)
  {
    if (this.listeners == null)
    {
      // Created on first use; since it is a set, adding the same listener twice registers it once.
      this.listeners = Collections.synchronizedSet(new HashSet());
    }
    this.listeners.add(listener);
  }

  public synchronized void saveTips(ArrayList newTips, long timestamp)
  {
    // The timestamp must be strictly newer: with 100 stored, saveTips(list, 100) returns without
    // saving or calling onShow.
    if (timestamp <= getLastTimestamp())
    {
      return;
    }
    synchronized (this.lock)
    {
      this.tips.clear();
      this.tips.addAll(newTips);
      saveToDisk(newTips);
    }
    LogFacade.logEvent("QBGameSplashTipsManager", "saveSplashTipsToDisk timestamp" + timestamp);
    GameSettingManager.getInstance().setSplashTipsTime(timestamp);
    // Listeners are called after the lock is released, so onShow can read the tips without
    // blocking on it.
    notifyShow();
  }

  public void ensureLoaded()
  {
    // Goes through the same first-call-only path, so repeated calls still fire onHide.
    loadFromDisk();
  }

  public void removeListener(SplashTipsListener listener)
  {
    if (this.listeners == null)
    {
      return;
    }
    this.listeners.remove(listener);
  }

  public ArrayList getShuffledTips()
  {
    ArrayList shuffled = new ArrayList();
    synchronized (this.lock)
    {
      shuffled.addAll(this.tips);
      // The shuffle works on the copy, so the stored order is kept.
      Collections.shuffle(shuffled);
      return shuffled;
    }
  }

  public long getLastTimestamp()
  {
    return GameSettingManager.getInstance().getSplashTipsTime();
  }

  public synchronized void loadFromDisk()
  {
    if (this.loaded)
    {
      // Later calls skip the file but still call onHide, so each caller's listeners get the
      // signal.
      notifyHide();
      return;
    }
    if (this.tips == null)
    {
      this.tips = Collections.synchronizedList(new ArrayList());
    }
    DataInputStream in = null;
    String path = FileFacade.getStorageDir(GameUtils2.getContext()).getAbsolutePath() + File.separator + "x5_game_tips.dat";
    File file = new File(path);
    try
    {
      in = new DataInputStream(FileFacade.openInput(file));
      int count = in.readInt();
      for (int j = 0; j < count; j++)
      {
        String tip = in.readUTF();
        // Tips are appended, not replaced, so any tips saved by saveTips before the first load
        // stay ahead of the ones read from the file.
        this.tips.add(tip);
        LogFacade.logEvent("QBGameSplashTipsManager", "loadSplashTips " + tip);
      }
    }
    catch (Exception e)
    {
      // Any exception during reading is only logged; tips read before it stay in the list.
      e.printStackTrace();
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException closeError)
        {
          closeError.printStackTrace();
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

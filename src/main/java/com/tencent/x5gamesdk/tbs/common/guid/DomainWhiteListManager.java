/*
 * Keeps lists of domain strings grouped by an int type, with one manager per list-type byte, and
 * persists them to the file FileLocator returns for that type. The lists are loaded from the file
 * on the first updateDomains call and changed in place under lock. They are written back when
 * scheduleSave hands a WhiteListSaveTask to TaskExecutor. The file holds records of an int type,
 * an int count and that many UTF strings, the format WhiteListSaveTask writes.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.device.FileLocator;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A manager of domain white list.
 * A domain white list contains a group of domains.
 */
public class DomainWhiteListManager {

  public static DomainWhiteListManager defaultInstance;

  public static DomainWhiteListManager secureInstance;
  byte listType = TbsEnvironment.TYPE_DEFAULT;

  /**
   * TYPE_SECURE gets the secure instance, and any other byte gets the default one. Each instance
   * is created on its first request and keeps the listType set here.
   */
  public static DomainWhiteListManager getInstance(byte type) {
    if (type == TbsEnvironment.TYPE_SECURE) {
      if (secureInstance == null) {
        secureInstance = new DomainWhiteListManager();
        secureInstance.listType = TbsEnvironment.TYPE_SECURE;
      }
      return secureInstance;
    } else {
      if (defaultInstance == null) {
        defaultInstance = new DomainWhiteListManager();
        defaultInstance.listType = TbsEnvironment.TYPE_DEFAULT;
      }

      return defaultInstance;
    }
  }

  /**
   * Map from Integer type to ArrayList of domain strings; null until the first updateDomains call
   * assigns the loaded map.
   */
  HashMap domainLists = null;
  /**
   * Set by the first loadDomains call even when the file is missing or unreadable, so each
   * instance reads its file at most once.
   */
  private boolean loaded = false;
  Object lock = new Object();

  /**
   * The first call reads the file into a new map. Later calls return domainLists as it stands.
   */
  HashMap loadDomains() {
    HashMap domains = new HashMap<>();

    synchronized (lock) {
      if (!loaded) {
        loaded = true;
      } else {
        return domainLists;
      }
    }

    File f = FileLocator.getWhiteListFile(TbsEnvironment.getContext(), listType);
    // A missing file yields an empty map, which updateDomains then fills.
    if (f == null || !f.exists()) {
      return domains;
    }
    DataInputStream in = null;
    try {
      in = new DataInputStream(FileStreams.openInputStream(f));
      int type;
      // A type of -1 stops the loop. Otherwise reading continues until the stream throws at its
      // end, and the catch keeps every record already put into domains.
      while ((type = in.readInt()) != -1) {
        int size = in.readInt();
        ArrayList urls = new ArrayList();
        for (int i = 0; i < size; i++) {
          String url = in.readUTF();
          // Empty strings are dropped, so a stored list can be shorter than its recorded size.
          if (url != null && url.length() > 0) {
            urls.add(url);
          }
        }
        // A repeated type replaces the list read earlier for it.
        domains.put(type, urls);
        LogUtils.debug("DomainWhiteListDataManager",
            "load domains, type=" + type + ", domains=" + urls);
      }
    } catch (Throwable thr) {
      thr.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return domains;
  }

  public void scheduleSave() {
    synchronized (lock) {
      // Nothing is handed to the save task before the first update or while the map is empty.
      if (domainLists == null || domainLists.size() <= 0) {
        return;
      }
    }
    TaskExecutor.getInstance().execute(new WhiteListSaveTask(this));
  }


  public void updateDomains(int type, ArrayList domains) {
    // Negative types are ignored, matching the save task, which skips negative keys.
    if (type < 0) {
      return;
    }

    synchronized (lock) {
      if (domainLists == null) {
        domainLists = loadDomains();
      }
      // An existing list is cleared and refilled in place, so code holding that list sees the new
      // entries. A new type stores the caller's list object itself.
      ArrayList current = (ArrayList) domainLists.get(type);
      if (current == null) {
        domainLists.put(type, domains);
      } else {
        current.clear();
        current.addAll(domains);
      }
    }

    LogUtils.debug("DomainWhiteListDataManager",
        "updateDomainWhiteList: type=" + type + ", domains=" + domains);

  }
}

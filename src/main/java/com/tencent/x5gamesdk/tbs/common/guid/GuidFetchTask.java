/*
 * Loads the stored guid into the manager and then signals that initialization is done. The loader
 * is prepared and read under guidLock, and afterwards initFinished is set under initLock, which
 * releases the check tasks waiting there.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import com.tencent.x5gamesdk.tbs.common.MTT.GuidRsp;

class GuidFetchTask
  implements Runnable
{
  final GuidManager manager;

  GuidFetchTask(GuidManager guidManager)
  {
    this.manager = guidManager;
  }

  @Override
  public void run()
  {
    synchronized (this.manager.guidLock)
    {
      this.manager.loader.prepare();
      GuidRsp rsp = this.manager.loader.fetch();
      // A null response leaves the manager's guid fields unchanged, but waiters are still released
      // below.
      if (rsp != null)
      {
        this.manager.tbsGuid = rsp.tbsGuid;
        this.manager.guidSecondary = rsp.guidSecondary;
        this.manager.guidTertiary = rsp.guidTertiary;
      }
    }
    // Wake up the threads waiting for the guid to be loaded
    synchronized (this.manager.initLock)
    {
      this.manager.initFinished = true;
      // notifyAll rather than notify, because several check tasks may be waiting at once.
      this.manager.initLock.notifyAll();
      return;
    }
  }
}

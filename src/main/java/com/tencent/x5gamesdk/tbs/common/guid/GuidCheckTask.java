/*
 * Lets callers find out whether the manager's guid is valid. It first waits on initLock until the
 * fetch task marks loading finished, then validates the three stored guid parts under guidLock. A
 * true result is cached in guidValid, so later checks skip validation.
 */
package com.tencent.x5gamesdk.tbs.common.guid;


import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.concurrent.Callable;

class GuidCheckTask
  implements Callable
{
  final GuidManager manager;

  GuidCheckTask(GuidManager guidManager)
  {
    this.manager = guidManager;
  }

  public Boolean checkGuidValid()
    throws Exception
  {
    synchronized (this.manager.initLock)
    {
      LogUtils.debug("GUIDFactory", "check guid validate begin");
      // Wait until the stored guid has been loaded
      try
      {
        while (!this.manager.initFinished)
        {
          // The wait is inside a loop, so a spurious wakeup that leaves initFinished false just
          // waits again.
          this.manager.initLock.wait();
        }
      }
      catch (InterruptedException e)
      {
        // On interruption the loop is left and validation runs anyway, even if loading has not
        // finished.
        e.printStackTrace();
      }
    }
    synchronized (this.manager.guidLock)
    {
      if (!this.manager.guidValid)
        this.manager.guidValid = this.manager.validateGuid(this.manager.tbsGuid, this.manager.guidSecondary, this.manager.guidTertiary);
      LogUtils.debug("GUIDFactory", "do check guid validate ok=" + this.manager.guidValid);
      return this.manager.guidValid;
    }
  }

  @Override
  public Object call()
    throws Exception
  {
    return checkGuidValid();
  }
}

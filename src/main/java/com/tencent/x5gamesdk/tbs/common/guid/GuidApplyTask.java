/*
 * Persists and then applies a guid response on a background thread, holding the manager's guidLock
 * so it cannot interleave with the fetch or check tasks, which take the same lock.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import com.tencent.x5gamesdk.tbs.common.MTT.GuidRsp;

class GuidApplyTask
  implements Runnable
{
  final GuidManager manager;
  final GuidRsp rsp;

  GuidApplyTask(GuidManager guidManager, GuidRsp guidRsp)
  {
    this.manager = guidManager;
    this.rsp = guidRsp;
  }

  @Override
  public void run()
  {
    synchronized (this.manager.guidLock)
    {
      this.manager.loader.save(this.rsp);
      this.manager.loader.apply(this.rsp);
      return;
    }
  }
}

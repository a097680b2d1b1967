/*
 * Callback that reports a guid together with a success flag.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

public abstract interface GuidResultCallback
{
  public abstract void onResult(String guid, boolean success);
}

/*
 * Callback that reports either a received guid or a failure message.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

public abstract interface GuidIdCallback
{
  public abstract void onGuidFailed(String error);

  public abstract void onGuidReceived(String guid);
}

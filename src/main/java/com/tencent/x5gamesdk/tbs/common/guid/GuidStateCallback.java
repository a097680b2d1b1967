/*
 * Callback that signals completion and reports boolean state changes.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

public abstract interface GuidStateCallback
{
  public abstract void onDone();

  public abstract void onStateChanged(boolean state);
}

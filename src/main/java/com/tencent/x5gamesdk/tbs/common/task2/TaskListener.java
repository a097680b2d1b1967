/*
 * Callbacks through which a RequestTask reports its start, progress, pause, resume and completion.
 */
package com.tencent.x5gamesdk.tbs.common.task2;

public abstract interface TaskListener
{
  public abstract void onStart(RequestTask task);

  public abstract void onProgress(RequestTask task);

  public abstract void onPause(RequestTask task);

  public abstract void onResume(RequestTask task);

  public abstract void onComplete(RequestTask task);
}

/*
 * Adapts a ValueCallback so that the share result coming back from the service is cast to
 * ShareResult and passed unchanged to the caller's callback.
 */
package com.tencent.mtt.game.internal.gameplayer.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

class ShareCallback
  implements ValueCallback
{
  final ShareManager2 owner;
  final ValueCallback callback;

  ShareCallback(ShareManager2 owner, ValueCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }

  public void onShareResult(IGamePlayerService.ShareResult result)
  {
    // With no caller callback, the result is dropped.
    if (this.callback != null)
    {
      this.callback.onReceiveValue(result);
    }
  }

  @Override
  public void onReceiveValue(Object value)
  {
    onShareResult((IGamePlayerService.ShareResult)value);
  }
}

package com.tencent.mtt.game.internal.gameplayer.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

/**
 * Passes the ShareResult through unchanged, and drops it when the caller gave no callback.
 */
class ShareCallback
  implements ValueCallback
{
  final ShareManager2 owner;
  final ValueCallback callback;

  ShareCallback(ShareManager2 paramShareManager2, ValueCallback paramValueCallback)
  {
    this.owner = paramShareManager2;
    this.callback = paramValueCallback;
  }

  public void onShareResult(IGamePlayerService.ShareResult paramShareResult)
  {
    if (this.callback != null)
    {
      this.callback.onReceiveValue(paramShareResult);
    }
  }

  @Override
  public void onReceiveValue(Object paramObject)
  {
    // Any other result type makes this cast throw ClassCastException.
    onShareResult((IGamePlayerService.ShareResult)paramObject);
  }
}

package com.tencent.mtt.game.internal.gameplayer.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the service's CreateShortCutResult into a JSONObject for the caller's callback. The owner
 * is kept but never read.
 */
class ShortCutCallback implements ValueCallback
{
  final ShareManager2 owner;
  final ValueCallback callback;

  ShortCutCallback(ShareManager2 paramShareManager2, ValueCallback paramValueCallback)
  {
    this.owner = paramShareManager2;
    this.callback = paramValueCallback;
  }

  public void onShortCutResult(IGamePlayerService.CreateShortCutResult paramCreateShortCutResult)
  {
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = paramCreateShortCutResult.composeJSON();
    }
    catch (JSONException localJSONException)
    {
      // If composing fails, the caller still gets a reply, as an empty object.
      localJSONObject = new JSONObject();
      localJSONException.printStackTrace();
    }
    this.callback.onReceiveValue(localJSONObject);
  }

  @Override
  public void onReceiveValue(Object paramObject)
  {
    // Any other result type makes this cast throw ClassCastException.
    onShortCutResult((IGamePlayerService.CreateShortCutResult)paramObject);
  }
}

/*
 * Turns the service's CreateShortCutResult into JSON before handing it to the caller's callback,
 * so callers get the same kind of value that ShareManager2 sends when no service is available.
 */
package com.tencent.mtt.game.internal.gameplayer.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class ShortCutCallback implements ValueCallback
{
  final ShareManager2 owner;
  final ValueCallback callback;

  ShortCutCallback(ShareManager2 owner, ValueCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }

  public void onShortCutResult(IGamePlayerService.CreateShortCutResult result)
  {
    JSONObject json = null;
    try
    {
      json = result.composeJSON();
    }
    catch (JSONException e)
    {
      json = new JSONObject();
      e.printStackTrace();
    }
    // If composing fails, the caller still receives a value: an empty JSON object.
    this.callback.onReceiveValue(json);
  }

  @Override
  public void onReceiveValue(Object value)
  {
    onShortCutResult((IGamePlayerService.CreateShortCutResult)value);
  }
}

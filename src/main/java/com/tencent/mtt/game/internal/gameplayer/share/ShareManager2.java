package com.tencent.mtt.game.internal.gameplayer.share;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands shortcut and share requests to the player service and reports the results through the
 * caller's callback.
 */
public class ShareManager2
{
  private long lastShareTime;
  private IGamePlayerService service;

  public ShareManager2(IGamePlayerService paramIGamePlayerService)
  {
    this.service = paramIGamePlayerService;
  }

  public void createShortCut(String paramString1, String paramString2, Bitmap paramBitmap, ValueCallback paramValueCallback)
  {
    Log.d("ShareManager", "sendToDesktop " + paramString2);
    if (this.service == null)
    {
      JSONObject localJSONObject = null;
      try
      {
        // The shortcut callback always receives a JSONObject, which is empty when composing fails,
        // while share hands over a ShareResult object.
        localJSONObject = new IGamePlayerService.CreateShortCutResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available").composeJSON();
      }
      catch (JSONException localJSONException)
      {
        localJSONObject = new JSONObject();
        localJSONException.printStackTrace();
      }
      paramValueCallback.onReceiveValue(localJSONObject);
      return;
    }
    // The wrapper converts the service's CreateShortCutResult to JSON before the caller sees it.
    this.service.doCreateShortCut(paramString1, paramBitmap, new ShortCutCallback(this, paramValueCallback), paramString2);
  }

  public void share(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    // Ignored when the system clock is behind the last share time
    long l = System.currentTimeMillis() - this.lastShareTime;
    if (l >= 0L)
    {
      if (paramJSONObject == null)
      {
        paramJSONObject = new JSONObject();
      }
      this.lastShareTime = System.currentTimeMillis();
      if (this.service == null)
      {
        // Unlike createShortCut, share accepts a null callback.
        if (paramValueCallback != null)
        {
          paramValueCallback.onReceiveValue(new IGamePlayerService.ShareResult(GameResultCode.RET_SERVICE_UNAVAILABLE, 0));
        }
      }
      else
      {
        String str1 = paramJSONObject.optString("url");
        String str2 = paramJSONObject.optString("title");
        String str3 = paramJSONObject.optString("description");
        // The camelCase key wins and the snake_case key is the fallback. For example,
        // {"img_url":"a"} yields "a". toApp falls back to -1 when neither key is present.
        String str4 = paramJSONObject.optString("imgUrl", paramJSONObject.optString("img_url"));
        String str5 = paramJSONObject.optString("imgTitle", paramJSONObject.optString("img_title"));
        String str6 = paramJSONObject.optString("cusTxt", paramJSONObject.optString("cus_txt"));
        int i = paramJSONObject.optInt("toApp", paramJSONObject.optInt("to_app", -1));
        this.service.doShare(str1, str2, str3, str4, str5, str6, i, new ShareCallback(this, paramValueCallback), paramJSONObject.toString());
      }
    }
  }
}

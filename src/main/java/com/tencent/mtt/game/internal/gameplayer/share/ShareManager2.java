/*
 * Sends share and desktop-shortcut requests to an IGamePlayerService. Each request's callback is
 * wrapped in ShareCallback or ShortCutCallback before it goes to the service. If no service was
 * given, the caller is answered at once with RET_SERVICE_UNAVAILABLE. Shortcut answers reach the
 * caller as JSON objects on both paths, while share answers are ShareResult objects.
 */
package com.tencent.mtt.game.internal.gameplayer.share;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager2
{
  /**
   * Time in milliseconds of the last accepted share call; it starts at 0, so the first call always
   * passes the check in share.
   */
  private long lastShareTime;
  private IGamePlayerService service;

  public ShareManager2(IGamePlayerService service)
  {
    this.service = service;
  }

  public void createShortCut(String gameName, String params, Bitmap icon, ValueCallback callback)
  {
    Log.d("ShareManager", "sendToDesktop " + params);
    if (this.service == null)
    {
      JSONObject result = null;
      try
      {
        // The failure is converted to JSON here so this caller gets the same shape that
        // ShortCutCallback delivers on the service path.
        result = new IGamePlayerService.CreateShortCutResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available").composeJSON();
      }
      catch (JSONException e)
      {
        result = new JSONObject();
        e.printStackTrace();
      }
      callback.onReceiveValue(result);
      return;
    }
    this.service.doCreateShortCut(gameName, icon, new ShortCutCallback(this, callback), params);
  }

  public void share(JSONObject args, ValueCallback callback)
  {
    // Ignored when the system clock is behind the last share time
    long sinceLastShare = System.currentTimeMillis() - this.lastShareTime;
    // For example, with lastShareTime 10000 and a clock now at 9000, the difference is -1000 and
    // the call returns without ever calling the callback.
    if (sinceLastShare >= 0L)
    {
      if (args == null)
      {
        args = new JSONObject();
      }
      // Updated before the service check, so even a call answered as unavailable counts as the
      // last share.
      this.lastShareTime = System.currentTimeMillis();
      if (this.service == null)
      {
        if (callback != null)
        {
          callback.onReceiveValue(new IGamePlayerService.ShareResult(GameResultCode.RET_SERVICE_UNAVAILABLE, 0));
        }
      }
      else
      {
        String url = args.optString("url");
        String title = args.optString("title");
        String description = args.optString("description");
        // The camelCase key wins, the snake_case key is the fallback, and when both are missing
        // the value is the empty string; the same holds for the two lines below.
        String imgUrl = args.optString("imgUrl", args.optString("img_url"));
        String imgTitle = args.optString("imgTitle", args.optString("img_title"));
        String cusTxt = args.optString("cusTxt", args.optString("cus_txt"));
        // -1 is passed when neither toApp nor to_app is present.
        int toApp = args.optInt("toApp", args.optInt("to_app", -1));
        this.service.doShare(url, title, description, imgUrl, imgTitle, cusTxt, toApp, new ShareCallback(this, callback), args.toString());
      }
    }
  }
}

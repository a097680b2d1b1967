/*
 * Bridges payment-view events from RechargePayHelper to the ValueCallback passed into
 * payWithMidas, turning each event into a JSONObject whose "result" field carries a
 * GameResultCode. onClose only hides the loading dialog, and canGoBack reports the manager's
 * cancelled flag.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.internal.recharge.PayViewListener;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResultCallback
  implements PayViewListener
{
  final RechargeManager manager;
  final Activity activity;
  final ValueCallback callback;

  RechargeResultCallback(RechargeManager manager, Activity activity, ValueCallback callback)
  {
    this.manager = manager;
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onPageStarted()
  {
    JSONObject obj = new JSONObject();
    try {
      obj.put("result", GameResultCode.RET_NEED_RELOGIN);
      obj.put("msg", "need relogin");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.callback.onReceiveValue(obj);
  }

  @Override
  public void onProgressChanged(int newProgress)
  {
    JSONObject obj = new JSONObject();
    try {
      obj.put("result", GameResultCode.RET_SUCCESS);
      // The progress value is passed through as realSaveNum with a success result.
      obj.put("realSaveNum", newProgress);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.callback.onReceiveValue(obj);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void onClose()
  {
    this.manager.postHideLoading(this.activity);
  }

  @Override
  public void onPageFinished()
  {
    JSONObject obj = new JSONObject();
    try {
      obj.put("result", GameResultCode.RET_CANCEL);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.callback.onReceiveValue(obj);
  }

  @Override
  public boolean canGoBack()
  {
    // True once the back key was pressed on the loading dialog.
    return this.manager.cancelled;
  }

  @Override
  public void onError(int errorCode, String reason)
  {
    JSONObject obj = new JSONObject();
    try {
      obj.put("result", GameResultCode.RET_FAILED);
      obj.put("msg", reason);
      obj.put("errorCode", errorCode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.callback.onReceiveValue(obj);
  }
}

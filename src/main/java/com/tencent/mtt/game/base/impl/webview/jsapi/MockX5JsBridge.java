/*
 * Handles calls that page scripts make through the "tbs_bridge" interface. Each call names a
 * service; its handler comes from a map or, on first use, from BaseWebView.createJsImpl, and is
 * cached. Arguments arrive as a JSON string and are parsed before the handler's exec runs, whose
 * string result goes straight back to the script. destroy shuts down every cached handler and
 * empties the map.
 */
package com.tencent.mtt.game.base.impl.webview.jsapi;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MockX5JsBridge
{
  private static final String TAG = "MockX5JsBridge";
  /**
   * Keyed by service name, so each service has one handler per bridge.
   */
  private Map<String, IJsImpl> mJsImpls;
  private BaseWebView mWebView;

  public interface IJsImpl
  {
    void destroy();

    String exec(String action, String callbackId, JSONObject args);
  }

  public MockX5JsBridge(BaseWebView innerWebView)
  {
    this.mWebView = innerWebView;
    this.mJsImpls = new HashMap();
  }

  public void destroy()
  {
    for (IJsImpl jsImpl : this.mJsImpls.values())
    {
      jsImpl.destroy();
    }
    // Clearing means any later call builds fresh handlers through createJsImpl.
    this.mJsImpls.clear();
  }

  @JavascriptInterface
  public String nativeExec(String serviceName, String action, String callbackid, String args)
  {
    LogUtils.debug("MockX5JsBridge", "OpenJsApiBridge--serviceName = " + serviceName + ", action = " + action + ", callbackid = " + callbackid + ", args = " + args);
    IJsImpl jsImpl = (IJsImpl) this.mJsImpls.get(serviceName);
    if (jsImpl == null && this.mWebView != null)
      {
          jsImpl = this.mWebView.createJsImpl(serviceName);
          this.mJsImpls.put(serviceName, jsImpl);
      }
    JSONObject argsObj = null;
    if (jsImpl == null)
    {
      return null;
    }
    if (!TextUtils.isEmpty(args)) {
        try
        {
            argsObj = new JSONObject(args);

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }
    return jsImpl.exec(action, callbackid, argsObj);
  }
}

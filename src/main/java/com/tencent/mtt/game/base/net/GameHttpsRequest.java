/*
 * Request whose POST payload is a JSON body encoded as UTF-8 bytes, with its URL chosen at the
 * moment it is asked for. Each getUrl call rebuilds the address from the current body and secret
 * key and also stores it in the inherited url field, so body and key must be set before the
 * request is sent. Listener, mode and compressed flag are only held here for the sending code to
 * read back.
 */
package com.tencent.mtt.game.base.net;

import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GameHttpsRequest extends GameNetRequestBase
{
  private boolean compressed;
  public boolean encrypted = true;
  private GameHttpsListener listener;
  private int mode;
  public JSONObject body;
  public String secretKey = "";
  
  
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  public void setListener(GameHttpsListener l) {
    listener = l;
  }
  
  public void setSecretKey(String key) {
    secretKey = key;
  }
  
  public void setBody(JSONObject body) {
    this.body = body;
  }
  
  public void setCompressed(boolean compressed) {
    this.compressed = compressed;
  }
  
  @Override
  public byte[] getPostData()
  {
    // No body means no POST payload: null is returned, not an empty array.
    if (body == null) {
      return null;
    }
    try
    {
      // UTF-8 is always supported by the platform, so the catch path is not expected to run.
      return body.toString().getBytes("UTF-8"); } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  @Override
  public String getUrl()
  {
    // Signed URL only when encryption is on and a key is set
    if ((encrypted) && (!TextUtils.isEmpty(secretKey))) {
      // The signature covers the body's JSON text, so changing the body after this call leaves the
      // stored url stale until getUrl runs again.
      url = GameUtils2.buildSignedUrl(body.toString(), secretKey);
    } else {
      url = GameUtils2.getServerUrl();
    }
    LogFacade.logEvent("QBGameHttpsRequest", "mUrl:" + url);
    return url;
  }
  
  public GameHttpsListener getListener() {
    return listener;
  }
  
  public int getMode() {
    return mode;
  }
  
  public boolean isCompressed() {
    return compressed;
  }
}

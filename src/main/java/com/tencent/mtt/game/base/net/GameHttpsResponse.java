/*
 * JSON response: parseJson decodes the inherited raw bytes with the inherited charset name into a
 * JSONObject, and getData returns that object whatever key is passed.
 */
package com.tencent.mtt.game.base.net;

import com.tencent.mtt.game.base.api2.LogFacade;

import org.json.JSONObject;

public class GameHttpsResponse
  extends GameNetResponseBase
{
  public String serviceName = "";
  public String methodName = "";
  public String funcName = "";
  private JSONObject json;
  
  public GameHttpsResponse(JSONObject json) {
    this.json = json;
  }
  
  @Override
  public Object getData(String name)
  {
    return json;
  }
  
  public void parseJson()
  {
    if (rspData == null) {
      LogFacade.logEvent("WUPResponse", "rspData == null || mEncodeName == null");
      return;
    }
    String packetName = null;
    try {
      // Any decode or parse failure, including running out of memory on a large payload, is
      // printed and leaves json at its previous value.
      packetName = new String(rspData, encodeName);
      json = new JSONObject(packetName);
      LogFacade.logEvent("WUPResponse", "JsonPacket:" + json.toString());
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }
}

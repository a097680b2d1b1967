/*
 * Thin subclass of WUPRequestBase whose constructors pass the server name, function name and
 * optional callback straight to the base class.
 */
package com.tencent.x5gamesdk.tbs.common.wup;

import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;

public class WUPRequest extends WUPRequestBase
{
  public WUPRequest()
  {
  }

  public WUPRequest(String serverName, String funcName)
  {
    super(serverName, funcName);
  }

  public WUPRequest(String serverName, String funcName, WUPRequestCallback callback)
  {
    super(serverName, funcName, callback);
  }
}

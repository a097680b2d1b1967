/*
 * Static wrappers that pass a single or multi request to WUPRequestHandler.handle and return its
 * boolean result.
 */
package com.tencent.x5gamesdk.tbs.common.wup;

import com.tencent.x5gamesdk.common.wup.WUPRequestHandler;

public class WupRequestChecker
{
  public static boolean checkMultiRequest(MultiWUPRequest request)
  {
    return WUPRequestHandler.handle(request);
  }

  public static boolean checkRequest(WUPRequest request)
  {
    return WUPRequestHandler.handle(request);
  }
}

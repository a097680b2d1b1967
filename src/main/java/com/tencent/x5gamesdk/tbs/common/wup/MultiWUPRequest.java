/*
 * Narrows the base class's addRequest to WUPRequest instances and returns the base result.
 */
package com.tencent.x5gamesdk.tbs.common.wup;

import com.tencent.x5gamesdk.common.wup.MultiWUPRequestBase;

public class MultiWUPRequest extends MultiWUPRequestBase
{
  public boolean addRequest(WUPRequest request)
  {
    return super.addRequest(request);
  }
}

/*
 * Holds an int result, a map and a message under numbers 0, 1 and 2. result is read with a true
 * flag and always written; the other two are read with false and skipped on write when null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.HashMap;
import java.util.Map;

public final class TBSJSApiWhitelistRsp extends g
{
  static Map cache_apiWhitelist;
  public int result = 0;
  public Map apiWhitelist = null;
  public String message = "";

  @Override
  public void a(e input)
  {
    this.result = input.a(this.result, 0, true);
    if (cache_apiWhitelist == null)
    {
      // The shared cache map is built on the first read only and gets one entry whose value is a
      // new TBSJSApiApiNames.
      cache_apiWhitelist = new HashMap();
      TBSJSApiApiNames names = new TBSJSApiApiNames();
      cache_apiWhitelist.put("", names);
    }
    this.apiWhitelist = ((Map)input.a((Object)cache_apiWhitelist, 1, false));
    this.message = input.a(2, false);
  }

  @Override
  public void a(f output)
  {
    output.a(this.result, 0);
    if (this.apiWhitelist != null)
      output.a(this.apiWhitelist, 1);
    if (this.message != null)
      output.a(this.message, 2);
  }
}

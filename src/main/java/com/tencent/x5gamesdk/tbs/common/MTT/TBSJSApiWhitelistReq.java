/*
 * Holds four strings numbered 0 to 3. The first three are read with a true flag and written
 * unconditionally, while extraInfo is read with false and written only when not null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class TBSJSApiWhitelistReq extends g
{
  public String appId = "";
  public String packageName = "";
  public String signature = "";
  public String extraInfo = "";

  @Override
  public void a(e input)
  {
    this.appId = input.a(0, true);
    this.packageName = input.a(1, true);
    this.signature = input.a(2, true);
    this.extraInfo = input.a(3, false);
  }

  @Override
  public void a(f output)
  {
    output.a(this.appId, 0);
    output.a(this.packageName, 1);
    output.a(this.signature, 2);
    if (this.extraInfo != null)
      output.a(this.extraInfo, 3);
  }
}

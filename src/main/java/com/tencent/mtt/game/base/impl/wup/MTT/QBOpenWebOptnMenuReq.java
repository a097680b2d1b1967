/*
 * Carries a menu request of an app key, a page url and an extra string, handed to out.a under
 * indices 0 to 2 and read back from in under the same indices.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebOptnMenuReq
  extends g
{
  public String appKey = "";
  public String pageUrl = "";
  public String extra = "";
  
  @Override
  public void a(f out)
  {
    out.a(this.appKey, 0);
    out.a(this.pageUrl, 1);
    out.a(this.extra, 2);
  }
  
  @Override
  public void a(e in)
  {
    this.appKey = in.a(0, true);
    this.pageUrl = in.a(1, true);
    this.extra = in.a(2, true);
  }
}

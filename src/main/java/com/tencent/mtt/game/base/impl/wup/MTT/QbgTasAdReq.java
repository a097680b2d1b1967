/*
 * Carries an ad request of an app id, an app key, width, height, a page url and an optional extra
 * string, under indices 0 to 5 in both a(f) and a(e).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QbgTasAdReq
  extends g
{
  static int defaultAppId;
  public int appId = 0;
  public String appKey = "";
  public int width = 0;
  public int height = 0;
  public String pageUrl = "";
  public String extra = "";
  
  @Override
  public void a(f out)
  {
    out.a(this.appId, 0);
    out.a(this.appKey, 1);
    out.a(this.width, 2);
    out.a(this.height, 3);
    out.a(this.pageUrl, 4);
    // extra is the only field skipped when null, and a(e) reads it with false while the other five
    // fields use true.
    if (this.extra != null) {
      out.a(this.extra, 5);
    }
  }
  
  @Override
  public void a(e in)
  {
    this.appId = in.a(this.appId, 0, true);
    this.appKey = in.a(1, true);
    this.width = in.a(this.width, 2, true);
    this.height = in.a(this.height, 3, true);
    this.pageUrl = in.a(4, true);
    this.extra = in.a(5, false);
  }
}

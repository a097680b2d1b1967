/*
 * Carries a five-field request record. a(f) hands each field to out.a under indices 0 to 4, and
 * a(e) refills the same fields from in under the same indices, so the two methods must change
 * together.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppDescReq
  extends g
  {
    static byte[] defaultData = new byte[1];
  public String appKey = "";
  public int appType = 0;
  public long appVersion = 0L;
  public byte[] appData = null;
  public int appFlags = 0;
  
  @Override
  public void a(f out)
  {
    out.a(this.appKey, 0);
    out.a(this.appType, 1);
    out.a(this.appVersion, 2);
    // When appData is null, no call is made for index 3, while the other four fields are always
    // passed on.
    if (this.appData != null) {
      out.a(this.appData, 3);
    }
    out.a(this.appFlags, 4);
  }
  
  @Override
  public void a(e in)
  {
    this.appKey = in.a(0, true);
    this.appType = in.a(this.appType, 1, true);
    this.appVersion = in.a(this.appVersion, 2, false);
    this.appData = ((byte[])in.a(defaultData, 3, false));
    this.appFlags = in.a(this.appFlags, 4, false);
  }
  
  static
  {
    defaultData[0] = 0;
  }
}

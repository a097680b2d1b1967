/*
 * Carries a resource record of a result code, a url, an md5 string and a byte resource type. a(f)
 * hands these on under indices 0 to 3, and a(e) reads them back under the same indices.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppResInfo
  extends g
  implements Cloneable
  {
  public int resultCode = 0;
  public String url = "";
  public String md5 = "";
  public byte resType = 0;
  
  @Override
  public void a(f out)
  {
    out.a(this.resultCode, 0);
    out.a(this.url, 1);
    out.a(this.md5, 2);
    out.b(this.resType, 3);
  }
  
  @Override
  public void a(e in)
  {
    this.resultCode = in.a(this.resultCode, 0, true);
    this.url = in.a(1, true);
    this.md5 = in.a(2, true);
    this.resType = in.a(this.resType, 3, true);
  }
}

/*
 * Carries a resource request of an app key, a resource name and an integer type, handed to out.a
 * under indices 0 to 2 and read back from in under the same indices.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppResReq
  extends g
  implements Cloneable
{
  public String appKey = "";
  public String resName = "";
  public int resType = 0;
  
  @Override
  public void a(f out)
  {
    out.a(this.appKey, 0);
    out.a(this.resName, 1);
    out.a(this.resType, 2);
  }
  
  @Override
  public void a(e in)
  {
    this.appKey = in.a(0, true);
    this.resName = in.a(1, true);
    this.resType = in.a(this.resType, 2, true);
  }
}

/*
 * Wraps one QBOpenWebH5AppResInfo together with a result code and a message, using indices 0 to 2
 * in both a(f) and a(e). a(e) passes the shared defaultResInfo and casts the result back.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppResRsp
  extends g
  implements Cloneable
{
  static QBOpenWebH5AppResInfo defaultResInfo = new QBOpenWebH5AppResInfo();
  public int resultCode = 0;
  public String message = "";
  public QBOpenWebH5AppResInfo resInfo = null;
  
  @Override
  public void a(f out)
  {
    out.a(this.resultCode, 0);
    out.a(this.message, 1);
    out.a(this.resInfo, 2);
  }
  
  @Override
  public void a(e in)
  {
    this.resultCode = in.a(this.resultCode, 0, true);
    this.message = in.a(1, true);
    this.resInfo = ((QBOpenWebH5AppResInfo)in.a(defaultResInfo, 2, true));
  }
}

/*
 * Wraps one QbgTasAdRspItem with a result code and a message under indices 0 to 2. The item is
 * read through the shared defaultItem and cast back.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QbgTasAdRsp
  extends g
{
  static QbgTasAdRspItem defaultItem = new QbgTasAdRspItem();
  public int resultCode = 0;
  public String message = "";
  public QbgTasAdRspItem item = null;
  
  @Override
  public void a(f out)
  {
    out.a(this.resultCode, 0);
    out.a(this.message, 1);
    out.a(this.item, 2);
  }
  
  @Override
  public void a(e in)
  {
    this.resultCode = in.a(this.resultCode, 0, true);
    this.message = in.a(1, true);
    this.item = ((QbgTasAdRspItem)in.a(defaultItem, 2, true));
  }
}

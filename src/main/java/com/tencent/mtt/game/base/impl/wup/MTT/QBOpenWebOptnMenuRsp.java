/*
 * Returns a result code, a message and a list of menu entries, under indices 0 to 2 in both a(f)
 * and a(e).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenWebOptnMenuRsp
  extends g
{
  static ArrayList defaultMenus;
  public int resultCode = 0;
  public String message = "";
  public ArrayList menus = null;
  
  @Override
  public void a(f out)
  {
    out.a(this.resultCode, 0);
    out.a(this.message, 1);
    out.a(this.menus, 2);
  }
  
  @Override
  public void a(e in)
  {
    this.resultCode = in.a(this.resultCode, 0, true);
    this.message = in.a(1, true);
    this.menus = ((ArrayList)in.a((Object)defaultMenus, 2, true));
  }
  
  /**
   * defaultMenus holds one fresh QBOpenWebMenuInfo and is the object passed to in.a when menus is
   * read.
   */
  static
  {
    defaultMenus = new ArrayList();
    QBOpenWebMenuInfo menuInfo = new QBOpenWebMenuInfo();
    defaultMenus.add(menuInfo);
  }
}

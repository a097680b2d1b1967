/*
 * Describes one menu entry by id, name, type, url and a long time value, passed under indices 0 to
 * 4 in the same order by a(f) and a(e).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebMenuInfo
  extends g
{
  static int defaultMenuId;
  static int defaultMenuType;
  public int menuId = 0;
  public String menuName = "";
  public int menuType = 0;
  public String menuUrl = "";
  public long menuTime = 0L;
  
  @Override
  public void a(f out)
  {
    out.a(this.menuId, 0);
    out.a(this.menuName, 1);
    out.a(this.menuType, 2);
    out.a(this.menuUrl, 3);
    out.a(this.menuTime, 4);
  }
  
  /**
   * Every field is read with true as the third argument.
   */
  @Override
  public void a(e in)
  {
    this.menuId = in.a(this.menuId, 0, true);
    this.menuName = in.a(1, true);
    this.menuType = in.a(this.menuType, 2, true);
    this.menuUrl = in.a(3, true);
    this.menuTime = in.a(this.menuTime, 4, true);
  }
}
